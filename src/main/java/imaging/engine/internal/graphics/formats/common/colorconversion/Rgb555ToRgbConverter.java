/*
 * Expands rows of 16-bit little-endian pixels into three bytes each: red, green, blue.
 * convertDirect decodes each value with the 5-6-5 layout of unpackRgb565, and convertIndexed uses
 * the 5-5-5 layout of unpackRgb555; otherwise the two loops match. Each call reuses one Rgb holder
 * for every pixel.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class Rgb555ToRgbConverter extends ColorConvertBase {

	@Override
	protected final void convertDirect(final byte[] source, int sourceOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {
		final Rgb555Utils.Rgb tempInt = new Rgb555Utils.Rgb();

		int numRow = 0;
		while (numRow < height) {
			int index1 = sourceOffset + (this.sourceLineSize * numRow);
			int index2 = destOffset + (numRow * destStride);

			int offset = 0;
			int iteration = 0;
			while (iteration < width) {
				// The first byte is the low half, so bytes 0x00, 0xF8 form 0xF800, which the 5-6-5
				// layout decodes as 255,0,0.
				final int twoByte = (source[index1 + offset] & 0x00FF) | ((source[1 + index1 + offset] & 0x00FF) << 8);
				offset += 2;

				Rgb555Utils.unpackRgb565(twoByte, tempInt);

				// red
				dest[index2++] = (byte) tempInt.red;

				// green
				dest[index2++] = (byte) tempInt.green;

				// blue
				dest[index2++] = (byte) tempInt.blue;

				iteration++;
			}
			numRow++;
		}
	}

	@Override
	protected final void convertIndexed(final byte[] source, int sourceOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {
		final Rgb555Utils.Rgb tempInt = new Rgb555Utils.Rgb();

		int numRow = 0;
		while (numRow < height) {
			int index1 = sourceOffset + (this.sourceLineSize * numRow);
			int index2 = destOffset + (numRow * destStride);

			int offset = 0;
			int iteration = 0;
			while (iteration < width) {
				// Same two-byte read as above; under 5-5-5, 0x7C00 decodes as 255,0,0, and the top
				// bit is ignored.
				final int twoByte = (source[index1 + offset] & 0x00FF) | ((source[1 + index1 + offset] & 0x00FF) << 8);
				offset += 2;

				Rgb555Utils.unpackRgb555(twoByte, tempInt);

				// red
				dest[index2++] = (byte) tempInt.red;

				// green
				dest[index2++] = (byte) tempInt.green;

				// blue
				dest[index2++] = (byte) tempInt.blue;

				iteration++;
			}
			numRow++;
		}
	}

}
