/*
 * Screen per channel: 255 minus the product of the inverses shifted right by 8, faded from s by
 * alpha; s=d=128 gives 255 - 63 = 192.
 */
package app.forms.imaging.psd.format.engine.blending;

/**
 * スクリーンブレンド
 */
public class ScreenBlend2 extends BlendMode {

	public ScreenBlend2() {
		super(1935897198L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		// 1 - (1 - sc) * (1 - dc)
		int n = 255 - (((255 - (s & 0xFF)) * (255 - (d & 0xFF))) >> 8);
		return BlendMode.mixChannel(s & 0xFF, n & 0xFF, a & 0xFF);
	}

}
