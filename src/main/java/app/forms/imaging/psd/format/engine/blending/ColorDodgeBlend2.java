/*
 * Color dodge per channel: s/(255 - d), with d of 255 treated as 254 so the divisor is never zero,
 * capped at 1, then scaled to 0–255 and weighted against s by compositeAlpha; for example s=100,
 * d=155 gives 255.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * カラードッジブレンド
 */
public class ColorDodgeBlend2 extends BlendMode {

	public ColorDodgeBlend2() {
		super(1684633120L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		double n = ((double)(s & 0xFF)) / (255.0-((d & 0xFF) == 0xFF ? 0xFE : (d & 0xFF)));
		return BlendMode.compositeAlpha(s & 0xFF,
				Conversions.doubleToByteSafe(MathUtils.minDouble(n, 1) * 255) & 0xFF,
				sa & 0xFF,
				da & 0xFF,
				a & 0xFF);
	}

}
