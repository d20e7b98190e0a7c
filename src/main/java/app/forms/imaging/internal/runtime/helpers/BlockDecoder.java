/*
 * Decodes a block held in a byte array into one 32-bit value per pixel. The constructor reads a
 * leading int, a rectangle at offset 8 and a table size at 24, then walks five plane records
 * starting at offset 28. Non-empty planes 0 to 2 go through decodeBlock, raw or decompressed, and
 * are interleaved into a four-byte-per-pixel buffer, while planes 3 and 4 are only skipped. After
 * that, alpha is set opaque and the buffer is read as little-endian ints into values, and the
 * consumed prefix of the source is copied into rawBytes.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.raster.base.pixels.Pair;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.media.image.codec.bytes.ArrayConverter;
import app.forms.core.internal.common.compression.DecompressInputStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

public class BlockDecoder {
	private Rect2 header = new Rect2();
	private byte[] rawBytes;
	private int[] values;
	private int leadingValue;
	private int tableSize;

	public BlockDecoder(byte[] source) {
		int offset = 0;
		leadingValue = ByteUtils.readInt(source, offset + 0);
		ByteUtils.readInt(source, offset + 4);
		// readHeader consumes 16 bytes, offsets 8 to 23, so the table size follows at 24.
		header = readHeader(source, offset + 8);

		tableSize = ByteUtils.readInt(source, offset + 24);

		int pixelCount = pixelCount(header);
		// Four bytes per pixel; pixelCount caps the count at Integer.MAX_VALUE >> 2, so this shift
		// cannot overflow.
		byte[] bgra = new byte[pixelCount << 2];
		values = new int[pixelCount];
		int channelIndex = 0;
		offset = 28;
		// Inclusive bound: five plane records, indices 0 to 4.
		for (channelIndex = 0; channelIndex <= 4; channelIndex++) {
			// Each record keeps its data length four bytes after its start.
			int planeDataLength = ByteUtils.readInt(source, offset + 4);

			if (planeDataLength == 0) {
				// An empty plane record takes a fixed 31 bytes.
				offset += 31;
				continue;
			} else if (channelIndex <= 2) {
				// A one-element array lets decodeBlock hand back the advanced offset along with
				// its result.
				int[] skip = new int[]{offset};
				Pair<byte[], Rect2> planeData = decodeBlock(source, planeDataLength, skip);
				offset = skip[0];

				byte[] channelBytes = (byte[]) planeData.getFirst();
				// Plane 0 lands in byte 2 of each pixel, plane 1 in byte 1 and plane 2 in byte 0.
				int channelOffset = (2 - channelIndex);

				Rect2 planeRect = (Rect2) planeData.getSecond();
				int channelWidth = (planeRect.getWidth() * planeRect.getHeight());
				// Guards the copy loop below, since a plane larger than the header's pixel count
				// would write past the end of bgra.
				if (channelWidth > values.length) {
					throw new ArgumentException("Block plane exceeds image bounds");
				}

				for (int i = 0; i < channelWidth; i++) {
					bgra[(i << 2) + channelOffset] = channelBytes[i];
				}
			} else {
				// Planes 3 and 4 are stepped over: their data length plus the 8-byte record
				// prefix.
				offset += planeDataLength + 8;
			}
		}
		// A trailing 26 bytes are counted into the raw prefix.
		offset += (26);

		// Checked before the copy so a short source fails with ArgumentException instead of an
		// array index error.
		checkRange(source, 0L, offset);
		rawBytes = new byte[offset];
		System.arraycopy(source, 0, rawBytes, 0, offset);

		// every fourth byte is the alpha channel and is made fully opaque
		for (int i = 0; i < bgra.length; i++) {
			if ((i % 4) == 3)
				bgra[i] = -1;
		}

		// Little-endian reading puts byte 3 (alpha) in the top bits, so every value has the form
		// 0xFFxxxxxx, with plane 0 in bits 16 to 23.
		ArrayConverter.littleEndian.readInts(bgra, 0, values, 0, bgra.length);
	}

	/**
	 * Reads one plane record: the rectangle at +12, a compressed flag at +30, and data from +31.
	 * Compressed data also skips 2*width bytes. With width 10 and dataLength 100, it starts at +51
	 * and is 57 bytes long. Either branch moves the offset by dataLength + 8, here to +108.
	 */
	private static Pair<byte[], Rect2> decodeBlock(byte[] source, int dataLength, int[] sourceOffset) {
		ByteUtils.readInt(source, sourceOffset[0] + 8);
		Rect2 bounds = readHeader(source, sourceOffset[0] + 12);
		ByteUtils.readShort(source, sourceOffset[0] + 16 + 12);
		boolean compressed = ByteStream.toBooleanFromByte(source[sourceOffset[0] + 16 + 12 + 2]);
		byte[] channelBytes = new byte[pixelCount(bounds)];

		if (compressed) {
			long compressedLength = (long) dataLength - 16 - 7 - ((long) bounds.getWidth() << 1);
			long compressedOffset = (long) sourceOffset[0] + 16 + 7 + ((long) bounds.getWidth() << 1) + 8;
			checkRange(source, compressedOffset, compressedLength);
			byte[] compressedBytes = new byte[(int) compressedLength];
			System.arraycopy(source, (int) compressedOffset, compressedBytes, 0, compressedBytes.length);
			PixelStreamWrapper stream = new PixelStreamWrapper(new ByteArraySource(compressedBytes));
			stream.seekToOffset(0L);
			DecompressInputStream decompress = new DecompressInputStream(stream, compressedBytes.length);
			try {
				decompress.read(channelBytes, 0, channelBytes.length);
			} finally {
				// Disposed in finally so the decompressor is released even if read throws.
				decompress.dispose();
			}
			sourceOffset[0] += dataLength + 8;
		} else {
			long rawLength = (long) dataLength - 16 - 7;
			// Raw data longer than the plane is rejected; shorter data leaves the rest of
			// channelBytes zero.
			if (rawLength > channelBytes.length) {
				throw new ArgumentException("Block data exceeds plane bounds");
			}
			checkRange(source, (long) sourceOffset[0] + 16 + 7 + 8, rawLength);
			System.arraycopy(source, sourceOffset[0] + 16 + 7 + 8, channelBytes, 0, dataLength - 16 - 7);
			sourceOffset[0] += dataLength + 8;
		}
		return new Pair<>(channelBytes, bounds);
	}

	/**
	 * Reads four consecutive ints (16 bytes) and builds the rectangle from the first two and the
	 * differences third minus first and fourth minus second.
	 */
	private static Rect2 readHeader(byte[] source, int offset) {
		int top = ByteUtils.readInt(source, offset);
		int left = ByteUtils.readInt(source, offset + 4);
		int bottom = ByteUtils.readInt(source, offset + 8);
		int right = ByteUtils.readInt(source, offset + 12);

		return new Rect2(top, left, bottom - top, right - left);
	}

	private static int pixelCount(Rect2 bounds) {
		int width = bounds.getWidth();
		int height = bounds.getHeight();
		// The product is taken in long so the check itself cannot overflow; negative sizes also
		// fail here.
		if (width < 0 || height < 0 || (long) width * height > (Integer.MAX_VALUE >> 2)) {
			throw new ArgumentException("Invalid block dimensions");
		}
		return width * height;
	}

	private static void checkRange(byte[] source, long offset, long length) {
		// Summing in long keeps offset + length from overflowing for int-range inputs.
		if (offset < 0 || length < 0 || offset + length > source.length) {
			throw new ArgumentException("Block data exceeds source bounds");
		}
	}

	public final int getRawLength() {
		return rawBytes.length;
	}

	/**
	 * Returns the internal array itself, so changes by a caller are seen by this decoder.
	 */
	public final int[] getValues() {
		return values;
	}

	public final byte[] getRawBytes() {
		return rawBytes;
	}


}
