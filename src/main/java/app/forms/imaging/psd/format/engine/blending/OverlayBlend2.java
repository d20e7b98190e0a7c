/*
 * Overlay per channel: below 128, d drives a burn-style 1 - (255 - s)/(2d) clamped at 0. Otherwise
 * it drives a dodge-style s/(255 - x), with x = 2(d - 128), capped at 1. The result is then mixed
 * linearly with s by alpha.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * オーバーレイブレンド
 */
public class OverlayBlend2 extends BlendMode {

	public OverlayBlend2() {
		super(1984719220L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		byte n;
		if ((d & 0xFF) < 0x80) {
			double c = 1.0 - (255.0-(s & 0xFF))/((d & 0xFF) << 1);
			c = MathUtils.maxDouble(c, 0);
			n = Conversions.doubleToByteSafe(c * 255.0);
		} else {
			double x = ((d & 0xFF)-0x80) << 1;
			// x is 254 only when d is 255, where 255 - x would be 1; that case is fixed at 255
			// instead.
			if (x == 0xFE) n = (byte)0xFF;
			else {
				double c = MathUtils.minDouble((double)(s & 0xFF)/(255.0-x), 1);
				n = Conversions.doubleToByteSafe(c*255.0);
			}
		}

		// オーバーレイの処理の結果と、元のカラーの値(s)をアルファ値でミックス
		double t = (a & 0xFF) / 255.0;
		return Conversions.doubleToByteSafe((n & 0xFF) * t + (s & 0xFF) * (1.0 - t));
	}

}
