/*
 * Converts four-byte Y, Cb, Cr pixels with floating point, writing three computed bytes followed
 * by the unchanged fourth byte. Each channel is computed from luma and chroma, subtracted from 255
 * and clamped to 0..255.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class YuvToRgbConverter extends ColorConverter {

	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {

		int index1, index2, iteration, numRow;
		double red;
		double green;
		double blue;
		double ar0;
		byte al0;
		double cr0;
		double cb0;
		double y0;

		numRow = 0;
		while (numRow < height) {
			index1 = (sourceLineSize * numRow) + sourceOffset;
			index2 = (destStride * numRow) + destOffset;
			iteration = 0;
			while (iteration < width) {

				y0 = source[index1++] & 0xFF;
				cb0 = source[index1++] & 0xFF;
				cr0 = source[index1++] & 0xFF;
				al0 = source[index1++];

				red = (0.0 + y0);
				red += (1.402 * cr0);
				// 179.456 is 1.402 * 128, which centres Cr on 128. For example, Y 0 with Cr 128
				// gives 0, which the next step turns into 255.
				red -= 179.456;
				red = (255.0 - red);

				red = MathUtils.minDouble(255.0, red);

				red = MathUtils.maxDouble(0.0, red);

				green = (0.0 + y0);
				green -= (0.34414 * cb0);
				green -= (0.71414 * cr0);
				// 135.45984 is (0.34414 + 0.71414) * 128, which cancels both chroma offsets.
				green += 135.45984;
				green = (255.0 - green);

				green = MathUtils.minDouble(255.0, green);

				green = MathUtils.maxDouble(0.0, green);

				blue = (0.0 + y0);
				blue += (1.77180 * cb0);
				blue -= 226.816;
				blue = (255.0 - blue);

				blue = MathUtils.minDouble(255.0, blue);

				blue = MathUtils.maxDouble(0.0, blue);

				ar0 = red;
				// Casting a clamped double such as 200.7 truncates it to 200 and keeps the low
				// eight bits. Values above 127 therefore become negative bytes with the same bit
				// pattern.
				dest[index2++] = (byte) ar0;

				ar0 = green;
				dest[index2++] = (byte) ar0;

				ar0 = blue;
				dest[index2++] = (byte) ar0;

				// the fourth byte is copied unchanged
				dest[index2++] = al0;
				iteration++;
			}
			numRow++;
		}
	}
}
