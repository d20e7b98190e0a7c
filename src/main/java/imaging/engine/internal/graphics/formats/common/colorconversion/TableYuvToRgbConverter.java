/*
 * Converts three-byte Y, Cb, Cr pixels to red, green, blue bytes using integer table lookups
 * instead of per-pixel floating point. The constructor precomputes seven 256-entry bands in 16.16
 * fixed point from the 0.299, 0.587 and 0.114 weights. convertLine sums the bands for each
 * channel, shifts out the fraction and clamps the result to 0..255.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

public class TableYuvToRgbConverter extends YccConverter {

	private double redWeight = 0.299;
	private double greenWeight = 0.587;
	private double blueWeight = 0.114;

	private int[] table;

	public TableYuvToRgbConverter() {
		// With these weights the factors are 1.402, about 0.3441, about 0.7141 and 1.772. The
		// field initialisers run before this constructor body, so the weights already hold their
		// values here.
		final double crRedFactor = 2 - (2 * redWeight);
		final double cbGreenFactor = (blueWeight * (2 - (2 * blueWeight))) / greenWeight;
		final double crGreenFactor = (redWeight * (2 - (2 * redWeight))) / greenWeight;
		final double cbBlueFactor = 2 - (2 * blueWeight);

		table = new int[256 * 7];

		int index = 0;
		while (index < 256) {
			// luma terms in 16.16 fixed point
			table[index + (256 * 0)] = (65536 * index);

			// Bands 0 to 2 each hold the same luma term, one band per output channel. Bands 3 to 6
			// hold chroma contributions centred on 128, and the green bands are stored already
			// negated.
			table[index + (256 * 1)] = table[index + (256 * 0)];
			table[index + (256 * 2)] = table[index + (256 * 0)];
			table[index + (256 * 3)] = toFixed(crRedFactor) * (index - 128);
			table[index + (256 * 4)] = -toFixed(cbGreenFactor) * (index - 128);
			table[index + (256 * 5)] = -toFixed(crGreenFactor) * (index - 128);
			table[index + (256 * 6)] = toFixed(cbBlueFactor) * (index - 128);

			index++;
		}
	}

	/**
	 * Rounds to the nearest 1/65536; for example, 1.402 becomes 91881.
	 */
	private static int toFixed(double x) {
		return Conversions.doubleToInt((x * 65536) + 0.5);
	}

	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {
		final int[] table = this.table;

		int numRow = 0;
		while (numRow < height) {
			int index1 = sourceOffset + (sourceLineSize * numRow);
			int index2 = (destStride * numRow) + destOffset;

			int iteration = 0;
			while (iteration < width) {
				final int yByte = source[index1++] & 0xFF;
				final int cbByte = source[index1++] & 0xFF;
				final int crByte = source[index1++] & 0xFF;

				// Example: Y 100 and Cr 200 give 6553600 + 91881 * 72 = 13169032, and >> 16 then
				// gives 200. The arithmetic shift keeps negative sums negative, so the clamp below
				// catches them.
				int redIndex = (table[yByte + (256 * 0)] + table[crByte + (256 * 3)]) >> 16;
				int greenIndex = (table[yByte + (256 * 1)] + table[cbByte + (256 * 4)] + table[crByte + (256 * 5)]) >> 16;
				int blueIndex = (table[yByte + (256 * 2)] + table[cbByte + (256 * 6)]) >> 16;

				if (redIndex < 0) {
					redIndex = 0;
				} else if (redIndex > 255) {
					redIndex = 255;
				}

				if (greenIndex < 0) {
					greenIndex = 0;
				} else if (greenIndex > 255) {
					greenIndex = 255;
				}

				if (blueIndex < 0) {
					blueIndex = 0;
				} else if (blueIndex > 255) {
					blueIndex = 255;
				}

				// red
				dest[index2++] = (byte) redIndex;

				// green
				dest[index2++] = (byte) greenIndex;

				// blue
				dest[index2++] = (byte) blueIndex;

				iteration++;
			}
			numRow++;
		}
	}

}
