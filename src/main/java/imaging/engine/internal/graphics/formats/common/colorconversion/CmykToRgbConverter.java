/*
 * Converts rows of four-byte pixels, reading the first three bytes as C, M and Y, into four output
 * bytes using floating point per pixel. Each input is inverted to a 0..1 fraction, and the
 * smallest of the three becomes k0. The other fractions are rescaled against k0, and the results
 * are clamped to 0..255 and written as red, green, blue, k0.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;

public class CmykToRgbConverter extends ColorConverter {
	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {

		int index1, index2, iteration, numRow, y0, m0, c0;
		double k0, red, green, blue, magenta, yellow, cyan;

		numRow = 0;
		while (numRow < height) {
			index1 = sourceOffset + (this.sourceLineSize * numRow);
			index2 = destOffset + (numRow * destStride);
			iteration = 0;
			while (iteration < width) {

				c0 = (source[index1++]) & 0xFF;
				m0 = (source[index1++]) & 0xFF;
				y0 = (source[index1++]) & 0xFF;

				// the fourth byte is skipped
				index1++;

				cyan = 1.0 - c0 / 255.0;
				magenta = 1.0 - m0 / 255.0;
				yellow = 1.0 - y0 / 255.0;

				// k0 starts from 1.0, so it ends as the minimum of the three inverted fractions.
				// Example: bytes 0,255,255 give cyan 1, magenta 0, yellow 0 and k0 0, which
				// produce the output 255,0,0,0.
				k0 = MathUtils.minDouble(1.0, cyan);
				k0 = MathUtils.minDouble(k0, magenta);
				k0 = MathUtils.minDouble(k0, yellow);

				// When k0 is within 0.001 of 1, the divisor 1 - k0 is near zero, so the three
				// colour channels are set to 0 instead. This case arises when all three input
				// bytes are near 0.
				if (MathUtils.absDouble(k0 - 1.0) < 0.001) {
					red = 0.0;
					green = 0.0;
					blue = 0.0;
				} else {
					red = (cyan - k0) / (1.0 - k0);
					green = (magenta - k0) / (1.0 - k0);
					blue = (yellow - k0) / (1.0 - k0);
				}

				dest[index2++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, red * 255.0)), 14);

				dest[index2++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, green * 255.0)), 14);

				dest[index2++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, blue * 255.0)), 14);

				dest[index2++] = Conversions.toByte(MathUtils.maxDouble(0.0, MathUtils.minDouble(255.0, k0 * 255.0)), 14);

				iteration++;
			}
			numRow++;
		}
	}

}
