/*
 * Decodes gray-plus-alpha samples: two bytes per pixel become ARGB ints, or four bytes per pixel
 * become 64-bit pixels.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;

public class Rgba16Decoder extends BufferedPixelDecoder {
	public Rgba16Decoder(final GlyphRenderer intSink, final ImageInfo format) {
		super(intSink, format);
	}

	@Override
	protected final long[] decodeLongs(final byte[] image) {
		final int len = image.length;
		final long[] res = new long[len / 4];
		for (int i = 0, q = 0; i < len; i += 4, q++) {
			// Each sample is big-endian; the bytes 0x12, 0x34, 0xab, 0xcd give
			// 0xabcd_1234_1234_1234.
			final long r = ((image[i] & 0xff)) << 8;
			final long r1 = r | (image[i + 1] & 0xff);
			final long g = ((image[i + 2] & 0xff)) << 8;
			final long g1 = g | (image[i + 3] & 0xff);
			final long b = r1;
			final long a = r1;
			// gray goes to all three colour channels, alpha to the top
			res[q] = g1 << 48 | r1 << 32 | b << 16 | a;
		}
		return res;
	}

	@Override
	protected final int[] decodeInts(final byte[] image) {
		final int[] res = new int[image.length >> 1];
		for (int i = 0, q = 0; i < image.length; i += 2) {
			// The second byte is alpha and the first is copied into red, green and blue, so 0x80,
			// 0x40 give 0x40808080.
			final int a = ((image[i + 1] & 0xff) << 24);
			res[q] = ((image[i] & 0xff)) << 16 | ((image[i] & 0xff) << 8) | (image[i] & 0xff) | a;
			q++;
		}
		return res;
	}
}
