package app.forms.core.formats.common.codec;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;
import java.io.ByteArrayOutputStream;

/**
 * Block codec for GIF "XMP Data" application blocks: the packet is stored raw (not cut into
 * sub-blocks) and followed by the 257-byte magic trailer (0x01, 0xFF, 0xFE ... 0x00) and the
 * block terminator, so readers that walk sub-blocks still skip it.
 */
public class IndexedFrameDecoder implements BlockCodec {
	/**
	 * Count of the trailer bytes alone (0x01, then 0xFF down to 0x00); the block terminator after
	 * them is not counted.
	 */
	private static final int TRAILER_LENGTH = 257;

	@Override
	public byte[] readBlock(PixelStreamWrapper streamWrapper) {
		if (streamWrapper == null) {
			throw new ArgumentNullException("streamWrapper");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		// The raw packet holds no zero byte; the first zero is the last byte of the trailer.
		while ((b = streamWrapper.readByte()) > 0) {
			out.write(b);
		}
		// A negative read also ends the loop, and then no terminator is read.
		if (b == 0) {
			// the block terminator after the trailer
			streamWrapper.readByte();
		}
		byte[] data = out.toByteArray();
		// drop the trailer bytes 0x01, 0xFF ... 0x01 (the closing 0x00 was not stored)
		int end = data.length;
		int expected = 1;
		// Read back from the end, the stored trailer is 1, 2, ... 255, so 255 bytes match here and
		// expected ends at 256.
		while (end > 0 && expected <= 255 && (data[end - 1] & 0xFF) == expected) {
			end--;
			expected++;
		}
		// The leading 0x01 is dropped only after the whole 255-byte run has matched.
		if (end > 0 && expected == 256 && (data[end - 1] & 0xFF) == 1) {
			end--;
		}
		byte[] result = new byte[end];
		System.arraycopy(data, 0, result, 0, end);
		return result;
	}

	@Override
	public void writeBlock(byte[] data, AbstractStream stream) {
		if (data == null) {
			throw new ArgumentNullException("data");
		}
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}
		stream.write(data, 0, data.length);
		// 258 bytes: the 257-byte trailer plus the terminator.
		byte[] trailer = new byte[TRAILER_LENGTH + 1];
		trailer[0] = 1;
		for (int i = 0; i < 256; i++) {
			trailer[i + 1] = (byte) (255 - i);
		}
		// trailer[257] stays 0: the block terminator
		stream.write(trailer, 0, trailer.length);
	}
}
