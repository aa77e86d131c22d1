// Light pass: one point light in frame-buffer pixels, fading with distance over its radius.
#ifdef GL_ES
precision mediump float;
#endif
uniform vec2 lightpos;
uniform vec3 lightColor;
uniform float screenHeight;
uniform vec3 lightAttenuation;
uniform float radius;

void main() {
    vec2 pixel = vec2(gl_FragCoord.x, screenHeight - gl_FragCoord.y);
    float d = distance(pixel, lightpos) / max(radius, 0.001);
    float attenuation = 1.0 / (1.0 + lightAttenuation.x + lightAttenuation.y * d + lightAttenuation.z * d * d);
    gl_FragColor = vec4(lightColor * attenuation, attenuation);
}
