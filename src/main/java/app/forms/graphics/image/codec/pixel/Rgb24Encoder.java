/*
 * Writes each ARGB pixel as three bytes, red, green and blue, and drops alpha.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.imaging.drawing.PixelConverter;

public class Rgb24Encoder extends IntArrayEncoder {
	public Rgb24Encoder(final PixelConverter converter) {
		super(converter);
	}

	@Override
	protected final byte[] encode(final int[] Argb32) {
		final byte[] ints = new byte[Argb32.length * 3];
		for (int i = 0, p = 0; i < Argb32.length; i++, p += 3) {
			final int a = Argb32[i];
			// The byte cast keeps only the low eight bits, so no mask is needed.
			ints[p] = (byte) (a >> 16);
			ints[p + 1] = (byte) (a >> 8);
			ints[p + 2] = (byte) a;
		}
		return ints;
	}
}
