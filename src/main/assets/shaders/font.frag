#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_scale;

// Text from the font texture; the smaller the scale, the more its soft edges are sharpened.
void main() {
    vec4 texel = texture2D(u_texture, v_texCoords);
    float alpha = smoothstep(0.0, 0.5 * max(u_scale, 0.01), texel.a);
    gl_FragColor = v_color * vec4(texel.rgb, alpha);
}
