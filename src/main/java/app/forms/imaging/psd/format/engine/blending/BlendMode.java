/*
 * Blend modes subclass this and supply blendChannel; blendArgb unpacks two ARGB pixels, blends
 * each colour channel through it and repacks them with a computed alpha. mixChannel and
 * compositeAlpha are helpers that subclasses use to weight a result against a channel.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * ブレンドモード
 */
public abstract class BlendMode {

	private long modeKey;

	public BlendMode(long k) {
		this.modeKey = k;
	}

	public abstract byte blendChannel(byte s, byte d, byte a, byte sa, byte da);

	public int blendArgb(int d, int s, byte a) {
		byte da = (byte)(d >> 24);
		byte dr = (byte)(d >> 16);
		byte dg = (byte)(d >> 8);
		byte db = (byte)d;

		byte sa = (byte)(s >> 24);
		byte sr = (byte)(s >> 16);
		byte sg = (byte)(s >> 8);
		byte sb = (byte)s;

		byte ra;
		byte rr;
		byte rg;
		byte rb;

		if ((da & 0xFF) > 0) {
			// 宛先で対応するピクセルアルファが存在する場合
			ra = Conversions.doubleToByteSafe(
					MathUtils.minDouble(255,
							(da & 0xFF) + ((sa & 0xFF) * (1 - ((da & 0xFF) / 255.0)) * ((a & 0xFF) / 255.0))));
			// Arguments go in destination-first, so blendChannel's s and sa receive destination
			// values and its d and da receive source values.
			rr = blendChannel(dr, sr, a, da, sa);
			rg = blendChannel(dg, sg, a, da, sa);
			rb = blendChannel(db, sb, a, da, sa);
		} else {
			ra = Conversions.doubleToByteSafe(((sa & 0xFF)*(a & 0xFF)) / 255.0);
			rr = sr;
			rg = sg;
			rb = sb;
		}
		return 0
				| ((ra & 0xFF) << 24)
				| ((rr & 0xFF) << 16)
				| ((rg & 0xFF) << 8)
				| ((rb & 0xFF));
	}

	protected static byte compositeAlpha(int src, int dst, int a, int sa, int fa) {
		double bound_alpha = (sa / 255.0) * (fa / 255.0);
		double blend_alpha = (a / 255.0);
		double inv_dom_alpha = (1 - bound_alpha);
		// When sa and fa are both 255 the weight on dst is 1 and the result is dst.
		return Conversions.doubleToByteSafe(
				MathUtils.roundHalfEven(((dst * bound_alpha) + (src * blend_alpha * inv_dom_alpha))
						/ (bound_alpha + (blend_alpha * inv_dom_alpha))));
	}

	protected static byte mixChannel(int dc, int bmc, int a) {
		// Example: dc=100, bmc=200, a=255 gives (25600+25500)>>8 = 199, so full alpha lands just
		// short of bmc.
		return (byte)((((dc)<<8) + ((bmc)-(dc))*(a)) >> 8);
	}

}
