/*
 * Packs three-byte pixels, read as blue, green, red, into two little-endian bytes of 5-5-5 colour,
 * with red in bits 10-14.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.core.common.lang.base.types.Conversions;

class RgbToRgb555Converter extends ColorConverter {
	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {

		int numRow = 0;
		while (numRow < height) {
			int index1 = sourceOffset + (sourceLineSize * numRow);
			int index2 = destOffset + (numRow * destStride);
			int iteration = 0;
			// Source bytes are addressed as iteration * 3 from the row start, while dest advances
			// two bytes per pixel.
			while (iteration < width) {
				// 8.225806451612904 is 255 / 31
				final int blueByte = source[(iteration * 3) + index1] & 0xFF;
				// Dividing by 255/31 and adding 0.5 before the conversion to int rounds to
				// nearest. Example: 128 gives 15.56 + 0.5 and then 16, and 255 gives 31.
				final double blueConverted = blueByte / 8.225806451612904;
				final int greenByte = source[(iteration * 3) + index1 + 1] & 0xFF;
				final double greenConverted = greenByte / 8.225806451612904;
				final int redByte = source[(iteration * 3) + index1 + 2] & 0xFF;
				final double redConverted = redByte / 8.225806451612904;

				final int redShifted = (Conversions.doubleToInt(redConverted + 0.5)) << 10;
				final int greenShifted = (Conversions.doubleToInt(greenConverted + 0.5)) << 5;
				final int blueShifted = Conversions.doubleToInt(blueConverted + 0.5);

				// The masks keep each channel inside its own 5-bit field before the three are
				// combined.
				final int temp3 = redShifted & 0x007C00;
				final int temp2 = greenShifted & 0x0003E0;
				final int temp = blueShifted & 0x00001F;
				
				final int rgb555 = temp | temp2 | temp3;

				// least significant byte
				dest[index2++] = (byte) rgb555;

				// most significant byte
				dest[index2++] = (byte) ((rgb555 >> 8) & 0x000000FF);

				iteration++;
			}
			numRow++;
		}
	}
}
