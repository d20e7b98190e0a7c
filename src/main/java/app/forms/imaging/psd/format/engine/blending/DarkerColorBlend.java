package app.forms.imaging.psd.format.engine.blending;

/**
 * 暗いブレンド
 * <br/>
 * Compares the luminance of the whole colors instead of
 * individual channels.
 */
public class DarkerColorBlend extends BlendMode {

	public DarkerColorBlend() {
		super(1818706796L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		return BlendMode.compositeAlpha(s & 0xFF, d & 0xFF, sa & 0xFF, da & 0xFF, a & 0xFF);
	}

	@Override
	public int blendArgb(int d, int s, byte a) {
		int dv = d;
		float dVal = ColorUtils.luminanceOf(dv);

		int sv = s;
		float sVal = ColorUtils.luminanceOf(sv);

		if (sVal >= dVal) return super.blendArgb(d, s, a);

		return d;
	}

}
