/*
 * Packs each ARGB int into four bytes ordered red, green, blue, alpha, then passes them down
 * through the inherited sink.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.imaging.drawing.PixelConverter;

public class Argb32Encoder extends IntArrayEncoder {
	public Argb32Encoder(final PixelConverter converter) {
		super(converter);
	}

	@Override
	protected final byte[] encode(final int[] Argb32) {
		final byte[] ints = new byte[Argb32.length << 2];
		for (int i = 0, p = 0; i < Argb32.length; i++, p += 4) {
			final int l = Argb32[i];
			// Alpha goes last, so 0x80112233 becomes the bytes 0x11, 0x22, 0x33, 0x80.
			ints[p + 3] = (byte) (l >>> 24);
			ints[p] = (byte) (l >> 16);
			ints[p + 1] = (byte) (l >> 8);
			ints[p + 2] = (byte) l;
		}
		return ints;
	}
}
