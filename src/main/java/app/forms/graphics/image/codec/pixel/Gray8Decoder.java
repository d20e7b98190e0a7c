/*
 * Expands grayscale bytes into opaque ARGB ints, or pairs of bytes into 64-bit pixels with the
 * gray copied into three 16-bit channels.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;

public class Gray8Decoder extends BufferedPixelDecoder {
	public Gray8Decoder(final GlyphRenderer intSink, final ImageInfo format) {
		super(intSink, format);
	}

	@Override
	protected final long[] decodeLongs(final byte[] image) {
		final int len = image.length;
		final long[] res = new long[len / 2];
		int q = 0;
		for (int i = 0; i < len; i += 2) {
			// Samples are big-endian and the input must have even length; bytes 0x12, 0x34 give
			// 0xffff_1234_1234_1234.
			final long value = ((image[i] & 0xff) << 8) | (image[i + 1] & 0xff);
			final long a = 0xffff_0000_0000_0000L;
			res[q] = value << 32 | value << 16 | value | a;
			q++;
		}
		return res;
	}

	@Override
	protected final int[] decodeInts(final byte[] image) {
		final int len = image.length;
		final int[] ints = new int[len];
		for (int i = 0; i < ints.length; i++) {
			// One pixel per byte, with the byte copied into red, green and blue; 0x80 becomes
			// 0xff808080.
			ints[i] = 0xff000000 | (image[i] & 0xff) << 16 | (image[i] & 0xff) << 8 | image[i] & 0xff;
		}
		return ints;
	}
}
