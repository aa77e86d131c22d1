// Blend pass: the scene (u_texture1) lit by the light frame (u_texture0) over a dim ambient.
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
varying vec2 v_tex;

void main() {
    vec4 scene = texture2D(u_texture1, v_tex);
    vec3 light = texture2D(u_texture0, v_tex).rgb;
    gl_FragColor = vec4(scene.rgb * (vec3(0.6) + light), scene.a);
}
