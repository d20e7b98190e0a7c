/*
 * Writes each ARGB pixel as two bytes: first a weighted gray from red, green and blue, then the
 * alpha byte.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.PixelConverter;

public class GrayAlphaEncoder extends IntArrayEncoder {
	public GrayAlphaEncoder(final PixelConverter converter) {
		super(converter);
	}

	@Override
	protected final byte[] encode(final int[] Argb32) {
		final byte[] ints = new byte[Argb32.length << 1];
		for (int i = 0, p = 0; i < Argb32.length; i++, p += 2) {
			final int l = Argb32[i];
			final int r = (l >> 16) & 0xff;
			final int g = (l >> 8) & 0xff;
			final int b = l & 0xff;
			// The weights sum to 0.99, so pure white reaches toByte as 252.45 rather than 255.
			ints[p] = Conversions.toByte(0.21 * r + 0.71 * g + 0.07 * b, 14);
			ints[p + 1] = (byte) (l >>> 24);
		}
		return ints;
	}
}
