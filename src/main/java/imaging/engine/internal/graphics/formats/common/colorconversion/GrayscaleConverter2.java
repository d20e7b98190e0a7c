/*
 * Reduces each four-byte pixel to one gray byte, reading the bytes as blue, green, red and a
 * fourth byte that is skipped.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayscaleConverter2 extends ColorConverter {
	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {

		int numRow = 0;
		while (numRow < height) {
			int index1 = (this.sourceLineSize * numRow) + sourceOffset;
			int index2 = (destStride * numRow) + destOffset;
			int iteration = 0;
			while (iteration < width) {
				final byte blueByte = source[index1++];
				final int blue = blueByte & 0xFF;

				final byte greenByte = source[index1++];
				final int green = greenByte & 0xFF;

				final byte redByte = source[index1++];
				final int red = redByte & 0xFF;

				// The weights sum to 10000, so dividing by 10000 yields 0..255: white 255,255,255
				// gives 2550000 and then 255. The division truncates rather than rounds.
				final int gray = (blue * 722) + (green * 7152) + (red * 2126);

				dest[index2++] = (byte) (gray / 10000);

				iteration++;

				// the fourth byte is skipped
				index1++;

			}
			numRow++;
		}
	}
}
