/*
 * Picks 255 when s + d exceeds 255, otherwise 0, and fades from s toward it by alpha; a d of 0
 * counts as 1.
 */
package app.forms.imaging.psd.format.engine.blending;

/**
 * スレッショルドブレンド
 */
public class ThresholdBlend extends BlendMode {

	public ThresholdBlend() {
		super(1749903736L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		if (d == 0) d = 1;
		return BlendMode.mixChannel(s & 0xFF,
				(s & 0xFF) + (d & 0xFF) > 255 ? 0xFF : 0,
				a & 0xFF);
	}

}
