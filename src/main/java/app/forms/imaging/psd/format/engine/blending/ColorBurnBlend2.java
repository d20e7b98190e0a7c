/*
 * Color burn per channel: 1 - (255 - s)/d, with d of 0 treated as 1 and negatives clamped to 0,
 * then scaled to 0–255 and weighted against s by compositeAlpha; for example s=200, d=110 gives
 * 0.5, which is 127.5 before conversion.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * カラーバーンブレンド
 */
public class ColorBurnBlend2 extends BlendMode {

	public ColorBurnBlend2() {
		super(1768188278L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		double n = 1.0 - ((255.0 - (s & 0xFF)) / (((d & 0xFF) == 0 ? 1 : (d & 0xFF))));
		n = MathUtils.maxDouble(n, 0);

		return BlendMode.compositeAlpha(s & 0xFF,
				Conversions.doubleToByteSafe(n * 255) & 0xFF,
				sa & 0xFF,
				da & 0xFF, a & 0xFF);
	}

}
