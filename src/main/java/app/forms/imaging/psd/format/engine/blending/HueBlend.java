/*
 * Each channel is only weighted against the other by alpha through compositeAlpha; no hue
 * calculation happens here.
 */
package app.forms.imaging.psd.format.engine.blending;

/**
 * 色相ブレンド
 */
public class HueBlend extends BlendMode {

	public HueBlend() {
		super(1852797549L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		return BlendMode.compositeAlpha(s & 0xFF, d & 0xFF, sa & 0xFF, da & 0xFF, a & 0xFF);
	}

}
