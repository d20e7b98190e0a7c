/*
 * Decodes RGBA samples: four bytes per pixel become ARGB ints, or eight bytes per pixel become
 * 64-bit pixels with 16-bit channels.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;

public class Rgba32Decoder extends BufferedPixelDecoder {

	public Rgba32Decoder(final GlyphRenderer intSink, final ImageInfo format) {
		super(intSink, format);
	}

	@Override
	protected final long[] decodeLongs(final byte[] image) {
		final int len = image.length;
		final long[] res = new long[len / 8];
		for (int i = 0, q = 0; i < len; i += 8, q++) {
			final long r = ((long) (image[i] & 0xff)) << 8;
			final long r1 = r | (image[i + 1] & 0xff);
			final long g = ((long) (image[i + 2] & 0xff)) << 8;
			final long g1 = g | (image[i + 3] & 0xff);
			final long b = ((image[i + 4] & 0xff)) << 8;
			final long b1 = b | (image[i + 5] & 0xff);
			final long a = ((image[i + 6] & 0xff)) << 8;
			final long a1 = a | (image[i + 7] & 0xff);
			// Alpha moves from the last sample to the top 16 bits, followed by red, green and
			// blue, each read big-endian from its two bytes.
			res[q] = r1 << 32 | g1 << 16 | b1 | a1 << 48;
		}
		return res;
	}

	@Override
	protected final int[] decodeInts(final byte[] image) {
		// Expects a whole number of four-byte pixels.
		final int[] res = new int[image.length / 4];
		int q = 0;
		for (int i = 0; i < image.length; i += 4) {
			// The fourth byte becomes alpha, so 0x11, 0x22, 0x33, 0x44 give 0x44112233.
			final int a = ((image[i + 3] & 0xff) << 24);
			final int r = ((image[i] & 0xff) << 16) | a;
			final int g = ((image[i + 1] & 0xff) << 8) | r;
			res[q] = ((image[i + 2] & 0xff)) | g;
			q++;
		}
		return res;
	}
}
