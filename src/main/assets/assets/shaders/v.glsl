// Full-screen quad: world position through the camera, texture coordinate passed on.
attribute vec2 a_pos;
attribute vec2 a_tex;
uniform mat4 combined;
varying vec2 v_tex;

void main() {
    v_tex = a_tex;
    gl_Position = combined * vec4(a_pos, 0.0, 1.0);
}
