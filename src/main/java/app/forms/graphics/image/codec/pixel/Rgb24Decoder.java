/*
 * Decodes packed RGB samples: three bytes per pixel become opaque ARGB ints, or six bytes per
 * pixel become 64-bit pixels with 16-bit channels.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;

public class Rgb24Decoder extends BufferedPixelDecoder {
	public Rgb24Decoder(final GlyphRenderer intSink, final ImageInfo format) {
		super(intSink, format);
	}

	@Override
	protected final long[] decodeLongs(final byte[] image) {
		final int len = image.length;
		final long[] res = new long[len / 6];
		int q = 0;
		for (int i = 0; i < len; i += 6) {
			long a1 = ((long) (((image[i] & 0xff) << 8) | (image[i + 1] & 0xff))) << 32;
			// Alpha is fixed at 0xffff, with red, green and blue below it, each read big-endian
			// from two bytes.
			a1 = a1 | 0xffff_0000_0000_0000L;
			final long b1 = ((long) (((image[i + 2] & 0xff) << 8) | (image[i + 3] & 0xff))) << 16;
			a1 = a1 | b1;
			final long c1 = ((image[i + 4] & 0xff) << 8) | (image[i + 5] & 0xff);
			a1 = a1 | c1;
			res[q] = a1;
			q++;
		}
		return res;
	}

	@Override
	protected final int[] decodeInts(final byte[] image) {
		// Expects a whole number of three-byte pixels; the bytes 0x11, 0x22, 0x33 give 0xff112233.
		final int[] res = new int[image.length / 3];
		final int len = image.length;
		for (int i = 0, q = 0; i < len; i += 3, q++) {
			res[q] = 0xff000000 | (image[i] & 0xff) << 16 | (image[i + 1] & 0xff) << 8 | image[i + 2] & 0xff;
		}
		return res;
	}
}
