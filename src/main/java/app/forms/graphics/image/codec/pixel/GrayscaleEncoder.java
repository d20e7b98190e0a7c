/*
 * Uses the same weighted sum as GrayAlphaEncoder, writing one output byte per input pixel to the
 * inherited sink.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.PixelConverter;

/**
 * Converts ARGB pixels to one gray byte each, dropping alpha.
 */
public class GrayscaleEncoder extends IntArrayEncoder {
	public GrayscaleEncoder(final PixelConverter converter) {
		super(converter);
	}

	@Override
	protected final byte[] encode(final int[] Argb32) {
		final byte[] ints = new byte[Argb32.length];
		for (int i = 0; i < Argb32.length; i++) {
			final int l = Argb32[i];
			final int r = (l >> 16) & 0xff;
			final int g = (l >> 8) & 0xff;
			final int b = l & 0xff;
			// Pure red 0xffff0000 reaches toByte as 0.21 * 255 = 53.55.
			ints[i] = Conversions.toByte(0.21 * r + 0.71 * g + 0.07 * b, 14);
		}
		return ints;
	}
}
