package imaging.engine.internal.graphics.formats.common.colorconversion;

/** Copies components from source interleaved pixels to target interleaved pixels and replicates them. */
class PixelReplicator extends ColorConverter {
	/**
	 * Converts an image represented by one band.
	 * 
	 * @param source       The stored bytes in the chunk.
	 * @param offsetSource The offset specifies the first valid byte in source
	 *                     array.
	 * @param x            The horizontal position to start writing from.
	 * @param width        The number of pixels to write.
	 * @param height       The number of rows to write.
	 * @param target       The bitmap buffer for the scanlines. The byte array
	 *                     dimensions are determined by the argument height and
	 *                     bitmap.stride.
	 * @param offsetTarget The index of the target offset byte array.
	 * @param lineSize     The line size in the target array.
	 */
	@Override
	protected final void convertLine(byte[] source, int offsetSource, int x, int width, int height, byte[] target,
			int offsetTarget, int lineSize) {
		byte b;
		int outputOffset;
		int inputOffset;
		for (int h = 0; h < height; h++) {
			inputOffset = offsetSource + h * sourceLineSize;
			outputOffset = offsetTarget + h * lineSize;
			for (int i = 0; i < width; i++) {
				// Reads one byte per source pixel and writes it four times, so each target row
				// needs 4 * width bytes.
				b = source[inputOffset + i];
				target[outputOffset++] = b;
				target[outputOffset++] = b;
				target[outputOffset++] = b;
				target[outputOffset++] = b;
			}
		}
	}
}
