/*
 * Copies rows of four-byte pixels and reorders the bytes in each pixel. Source rows are
 * sourceLineSize bytes apart and destination rows destStride bytes apart.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class BlockCopier extends ColorConverter {
	@Override
	protected final void convertLine(final byte[] source, int sourceOffset, int bitOffset, final int width, final int height, final byte[] dest, int destOffset, int destStride) {

		// bitOffset is not used here, because every pixel spans whole bytes.
		int numRow = 0;
		while (numRow < height) {
			int index1 = (this.sourceLineSize * numRow) + sourceOffset;
			int index2 = (numRow * destStride) + destOffset;
			int iteration = 0;

			// swaps the first and third byte of every four-byte pixel
			while (iteration < width) {
				final byte dataByte1 = source[index1++];
				final byte dataByte2 = source[index1++];
				final byte dataByte3 = source[index1++];
				final byte dataByte4 = source[index1++];
				dest[index2++] = dataByte3;
				dest[index2++] = dataByte2;
				dest[index2++] = dataByte1;
				dest[index2++] = dataByte4;

				iteration++;
			}
			numRow++;
		}
	}
}
