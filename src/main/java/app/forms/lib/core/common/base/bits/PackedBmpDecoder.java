package app.forms.lib.core.common.base.bits;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.threading.ThreadFlag;

/**
 * Provides functionality to encode and decode packed bit-per-pixel values.
 */
public abstract class PackedBmpDecoder extends FieldLocator {
	private int[] bitMasks;
	private byte[] buffer;
	private byte currentByte;

	/**
	 * Initializes a new instance of the {@code PackedBmpDecoder} Class.
	 *
	 * @param image  The source image.
	 * @param stream The stream to read.
	 * @param codec  The RLE decoder.
	 */
	protected PackedBmpDecoder(final BmpImage image, final PixelStreamWrapper stream, final Segmented codec) {
		super(image, stream, codec);

		// The bit count is read as an unsigned 16-bit value; below 8 bits several pixels share one
		// byte, so one mask per pixel slot is built.
		final int bitCount = image.getBitCount() & 0xFFFF;
		if (bitCount < 8) {
			// Pixels per byte, e.g. 4 bits gives 2 and 1 bit gives 8; a zero bit count would
			// divide by zero here.
			final int sectionCount = 8 / bitCount;
			final int bitMask = (1 << bitCount) - 1;
			bitMasks = new int[sectionCount];
			for (int idx = 0; idx < sectionCount; idx++)
				bitMasks[idx] = bitMask << (sectionCount - idx - 1) * bitCount;
		}
	}

	/**
	 * Copies the content of the buffer to the stream, row by row.
	 * @param buffer      The buffer to read.
	 * @param startOffset The start stride offset.
	 * @param length      The row length.
	 * @param position    The target position.
	 * @param rowShift    The distance between two rows in the stream.
	 * @param rows        The number of rows.
	 */
	private void flushRows(final byte[] buffer, final int startOffset, final int length, final long position, final long rowShift, final int rows) {
		final ThreadFlag threadFlag = ThreadFlag.current();

		int skip = startOffset;
		// When the buffer is not exactly startOffset bytes per row, each row is taken as length
		// bytes instead.
		if (buffer.length != startOffset * rows)
			skip = length;

		final PixelStreamWrapper stream = getContainer();
		long currentPosition = position;
		for (int row = 0; row < rows; row++) {
			// The interruption flag is checked once every 64 rows, not on every row.
			if ((row & 0x3F) == 0) {
				if (threadFlag.isActive())
					throw new PdfSyntaxException("The operation has been interrupted.");
			}

			// Each row is written at its own position, rowShift bytes after the previous one,
			// rather than as one contiguous block.
			stream.seekToOffset(currentPosition);
			stream.write(buffer, row * skip, skip);
			currentPosition += rowShift;
		}
	}

	/**
	 * Packs a contiguous pixel value.
	 *
	 * @param bitCount      The current pixel bit count.
	 * @param startSection  The last halfbyte section or bit shift.
	 * @param pixelSections The current pixel sections count.
	 * @param buffer        The buffer to write into.
	 * @param offset        The offset in the buffer.
	 * @param isBufferFull  Value indicating whether the buffer is full.
	 */
	private void packBits(final int bitCount, int startSection, int pixelSections, final byte[] buffer, final int offset, final boolean isBufferFull) {
		// Merges the masked pixel bits of the target byte into the pending byte.
		while (startSection < bitMasks.length && pixelSections > 0) {
			// Masked bits are ORed into the pending byte, so currentByte must start at zero for a
			// new byte; it is reset whenever a byte is written out.
			final int bufferValue = currentByte & 0xFF;
			final int currentBuffer = buffer[offset] & 0xFF;
			final int mask = bitMasks[startSection] & currentBuffer;
			currentByte = (byte)((byte)mask & 0xFF | bufferValue);
			startSection++;
			pixelSections -= bitCount;
		}

		// The pending byte is stored only once all slots are filled or the row reaches the image's
		// right edge; otherwise it is carried into the next call.
		if (startSection == bitMasks.length || isBufferFull) {
			buffer[offset] = currentByte;
			currentByte = 0;
		}
	}

	/**
	 * Decodes a pixel row.
	 * @param buffer The buffer to decode.
	 * @param target The target buffer.
	 * @param rect The current image bounds.
	 * @param decodeParams The decode params.
	 */
	protected abstract void decodePixels(byte[] buffer, int[] target, Rect2 rect, BitLocation decodeParams);

	/**
	 * Converts a row of pixels and writes it to the stream.
	 * @param rect The current image bounds.
	 * @param target The target buffer.
	 */
	public void readRow(final Rect2 rect, final int[] target) {
		final BitLocation decodeParams = locate(rect);

		// startBit bytes per row times the row count; a nonzero bitShift means the first byte is
		// shared with pixels already packed, so the carried byte seeds it.
		final byte[] buffer = new byte[decodeParams.startBit * rect.getHeight()];
		if (decodeParams.bitShift != 0)
			buffer[0] = currentByte;

		decodePixels(buffer, target, rect, decodeParams);

		final boolean rle = getFrame().isRleCompressed();
		byte[] data = buffer;
		if (rle)
			data = getBuffer();

		// An unaligned row ends mid-byte: its last byte is kept as the carry for the next row, and
		// one less byte per row is flushed.
		if (!decodeParams.aligned) {
			decodeParams.startBit--;
			currentByte = data[data.length - 1];
		}

		// RLE data is written as one sequential block; uncompressed data is placed row by row at
		// computed offsets.
		if (rle) {
			// Write the buffer
			getContainer().writeBytes(data);
		} else
			flushRows(data, decodeParams.startBit, decodeParams.length, decodeParams.byteOffset, decodeParams.byteSpan, rect.getHeight());
	}

	/**
	 * Packs a single row.
	 * @param rect The current image size.
	 * @param buffer The buffer to pack.
	 * @param y The row offset in the buffer.
	 */
	public void packRow(final Rect2 rect, final byte[] buffer, final int y) {
		// The rectangle and the located parameters are copied so that decrementing startBit below
		// leaves the originals unchanged.
		final BitLocation decodeParams = locate(rect.copy()).copy();

		// Pack the first byte
		boolean isBufferFull = rect.getRight()		 == getFrame().getWidth();
		boolean packedSomething = false;
		if (decodeParams.bitShift != 0) {
			final int bitCount = getFrame().getBitCount() & 0xFFFF;
			// The bit shift is turned into a pixel slot index, e.g. a shift of 4 with 2-bit pixels
			// starts at slot 2.
			final int bitShift = decodeParams.bitShift / bitCount;
			final int pixelSections = rect.getWidth() * bitCount;

			packedSomething = true;
			packBits(bitCount, bitShift, pixelSections, buffer, y, isBufferFull);
		}

		// Pack the last byte
		if (!decodeParams.aligned) {
			decodeParams.startBit--;
			final int bitCount = getFrame().getBitCount() & 0xFFFF;
			final int byteOffset = rect.getX() * bitCount / 8;
			final int rightMostBit = rect.getRight() * bitCount;
			// Index of the byte holding the row's last pixel, e.g. x=3, right=10, 4 bits: byte
			// offset 1, rightmost bit 40, so (39/8 - 1) + y = y + 3.
			final int correctByteOffset = ((rightMostBit - 1) / 8 - byteOffset) + y;

			// Do not write on top of ourselves..
			if (!packedSomething || correctByteOffset != y) {
				int mod = rightMostBit % 8;
				// When the whole row fits in the last partial byte, the bits before the row's
				// start are skipped so packing begins at the row's first pixel.
				final int shiftOverflow = mod - rect.getWidth() * bitCount;
				int bitShift = 0;
				if (shiftOverflow >= 0)
					bitShift = shiftOverflow;
				mod = mod - bitShift;

				packBits(bitCount, bitShift / bitCount, mod, buffer, correctByteOffset, isBufferFull);
			}
		}

		flushRows(buffer, decodeParams.startBit, decodeParams.length, decodeParams.byteOffset, decodeParams.byteSpan, rect.getHeight());
	}

	/**
	 * Sets the buffer which will be used for the RLE.
	 *
	 * @param buffer the buffer to set
	 */
	public void setBuffer(final byte[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * Gets the buffer which will be used for the RLE.
	 *
	 * @return the buffer
	 */
	public byte[] getBuffer() {
		return buffer;
	}
}
