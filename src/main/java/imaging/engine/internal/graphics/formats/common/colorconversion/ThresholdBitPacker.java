package imaging.engine.internal.graphics.formats.common.colorconversion;

/** Packs 32-bit pixels into palette indexes of an indexed pixel format. */
class ThresholdBitPacker extends BitPackedConverter {
	/** The value to write in the byte. */
	private byte accumulator;

	@Override
	protected final void convertPacked(byte[] source, int offsetSource, int width, int height, byte[] target,
			int offsetTarget, int lineSize, int bitOffset) {

		int rgb;
		int idx;
		byte v;
		int outputBits;

		for (int h = 0; h < height; h++) {
			int pos0 = offsetSource + h * sourceLineSize;
			int pos2 = offsetTarget + h * lineSize;
			outputBits = bitOffset;
			for (int i = 0; i < width; i++) {
				int pos1 = pos0 + i * bytesPerPixel;
				// Builds the colour with the first byte in the lowest bits.
				rgb = (source[pos1++] & 0xff) | ((source[pos1++] & 0xff) << 8) | ((source[pos1++] & 0xff) << 16)
						| ((source[pos1++] & 0xff) << 24);
				// Searches the color in the palette
				idx = palette2.getSpacing(rgb);
				// Checks against transparent pixels
				if (idx > valueMask)
					idx = transparency;

				// Sets the bits of the attribute pixel value
				v = (byte) (idx << outputBits);

				// Sets one by one the bits in the destination byte
				accumulator = (byte) (((v & 0xff) | (accumulator & 0xff)));
				// Fills each byte from its high bits downward.
				outputBits -= bitsPerSample;

				// Flushes a full byte and also the partial last byte of each row, so rows start on
				// a byte boundary.
				if (outputBits < 0 || i + 1 == width) {
					// The byte is complete
					outputBits = bitShift;
					target[pos2++] = accumulator;
					accumulator = 0;
				}
			}
		}
	}
}
