package gpu;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GPU and its GL thread (stubs/). The JVM has no OpenGL ES, so GL10 and
 * GL20 draw nothing: shaders compile and link, framebuffers are complete, glGen and glCreate give
 * fresh ids and the version is "OpenGL ES 2.0". A thread of its own plays what a device's
 * GLSurfaceView does: it creates the surface, sizes it to the view and asks for a frame about 60
 * times a second, each one a 60th of a second long. Each call is queued on the view, so it runs on
 * the view's GL thread one at a time, as the libGDX backend expects. It stops when the view's GL
 * thread is gone or a call throws, as the game would on a device.
 */
public final class DeviceGpu implements InvocationHandler {
	private int lastId;

	public static void start(AndroidApplication app) {
		final AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		final GLSurfaceView view = (GLSurfaceView) graphics.getView();
		DeviceGpu gpu = new DeviceGpu();
		ClassLoader loader = DeviceGpu.class.getClassLoader();
		final GL10 gl = (GL10) Proxy.newProxyInstance(loader, new Class<?>[] {GL10.class}, gpu);
		graphics.setGL20((GL20) Proxy.newProxyInstance(loader, new Class<?>[] {GL20.class}, gpu));
		Thread thread = new Thread(() -> {
			if (call(view, () -> graphics.onSurfaceCreated(gl, null))
					&& call(view, () -> graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight()))) {
				while (call(view, () -> {
					steadyFrame(graphics);
					graphics.onDrawFrame(gl);
				})) {
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "GL thread stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Makes the coming frame last a 60th of a second, as on a device that keeps up, so a match
	 * plays out the same in every run, however busy the machine is.
	 */
	private static void steadyFrame(AndroidGraphics graphics) {
		try {
			Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
			lastFrameTime.setLong(graphics, System.nanoTime() - 1000000000L / 60);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the call on the view's GL thread; false when it threw or the thread did not run it. */
	private static boolean call(GLSurfaceView view, Runnable call) {
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] ok = new boolean[1];
		view.queueEvent(() -> {
			try {
				call.run();
				ok[0] = true;
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				done.countDown();
			}
		});
		try {
			return done.await(30, TimeUnit.SECONDS) && ok[0];
		} catch (InterruptedException e) {
			return false;
		}
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.equals("glGetString")) {
			// Every other string query gives one fixed text, where a real driver reports its
			// vendor, renderer and extensions.
			return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "stand-in";
		}
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			if (type == int.class) {
				return ++lastId;
			}
			IntBuffer ids = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids.put(ids.position() + i, ++lastId);
			}
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
		}
		if (name.equals("glCheckFramebufferStatus")) {
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		}
		// Other calls draw nothing and return zero, false or an empty string, where a real GPU
		// reports its state.
		return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE
				: type == float.class ? Float.valueOf(0) : type == String.class ? "" : null;
	}
}
