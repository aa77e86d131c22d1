package com.google.android.gles_jni;

/**
 * Stand-in for the device's GL context object (stubs/): the JVM has none of its natives. EGL10's
 * constants make one and nothing draws through it; the game's GL calls go to gpu.DeviceGpu.
 */
public class GLImpl {
}
