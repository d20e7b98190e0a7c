/*
 * Rows are walked from offsetSource and offsetTarget, stepping by sourceLineSize and lineSize;
 * each pixel consumes four source bytes and writes three target bytes.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

/** Converts four-byte YCbCr pixels to RGB, inverting each channel and scaling it by the fourth byte. */
public class Encoding extends ColorConverter {

	@Override
	protected final void convertLine(byte[] source, int offsetSource, int x, int width, int height, byte[] target,
			int offsetTarget, int lineSize) {

		double y;
		double cb;
		double cr;
		double alpha;
		double r;
		double g;
		double b;

		for (int h = 0; h < height; h++) {
			int pos = offsetSource;
			int outputOffset = offsetTarget;
			for (int col = 0; col < width; col++) {
				y = source[pos++] & 0xff;
				cb = source[pos++] & 0xff;
				cr = source[pos++] & 0xff;
				alpha = source[pos++] & 0xff;
				alpha /= 255.0;

				// The constants fold in the 128 center of cb and cr: 1.402 * 128 = 179.456, so y =
				// cr = 128 gives r = 255 - 128 = 127.
				r = 255.0 - (y + 1.402 * (cr) - 179.456);
				g = 255.0 - (y - 0.34414 * (cb) - 0.71414 * (cr) + 135.45984);
				b = 255.0 - (y + 1.7718 * (cb) - 226.816);

				// Channels are clamped to 0..255 before the alpha scaling; a fourth byte of 0 then
				// yields black, and 255 keeps the clamped value.
				if (r < 0) {
					r = 0;
				}
				else if (r > 255) {
					r = 255;
				}

				if (g < 0) {
					g = 0;
				}
				else if (g > 255) {
					g = 255;
				}

				if (b < 0) {
					b = 0;
				}
				else if (b > 255) {
					b = 255;
				}

				target[outputOffset++] = Conversions.doubleToByteSafe(r * alpha + 0.5);
				target[outputOffset++] = Conversions.doubleToByteSafe(g * alpha + 0.5);
				target[outputOffset++] = Conversions.doubleToByteSafe(b * alpha + 0.5);
			}

			offsetSource += sourceLineSize;
			offsetTarget += lineSize;
		}
	}

}
