/*
 * Static helpers that read and write the length-prefixed strings and raw byte blocks of PSD data,
 * through a PixelStreamWrapper or from a byte array, plus small size and range calculations.
 * Pascal strings carry a one-byte length, and Unicode strings carry a four-byte character count
 * followed by two bytes per character, with each byte pair reversed from the encoding's own
 * output. Stream readers go through readBytes or a checked direct read, and they throw
 * AppException when the stream ends early, so a caller gets either the whole value or an
 * exception.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import java.util.Arrays;

public final class PsdIo {

	public static int rowBytes(SizeF size, int depth) {
		int w = size.getWidth();
		// Depth 1 packs eight pixels per byte and rounds up, so width 10 gives (10 + 7) / 8 = 2
		// bytes. Other depths multiply the width by the sample size, so width 10 at depth 16 gives
		// 20 bytes.
		if (depth != 1) {
			return w * depthToBytes(depth);
		}

		return (w + 7) / 8;
	}

	/**
	 * Returns length of the string according to the format: 1 byte that specifies the length of the string + bytes
	 * of text
	 */
	public static int pascalLength(String s) {
		return s.length() + 1;
	}

	/**
	 * Writes the pascal string value into destination stream.
	 */
	public static int writePascalString(PixelStreamWrapper destination, String str) {
		if (str == null) {
			str = StringUtils2.EMPTY;
		}

		byte[] data = Encoding.getAscii().encodeString(str);
		// The length must fit in the single prefix byte, so longer text is cut to 255 bytes. The
		// return value counts the prefix byte as well.
		int length = MathUtils.minInt(255, data.length);
		destination.writeByte((byte) length);
		destination.write(data, 0, length);
		return length + 1;
	}

	/**
	 * Calculates Unicode string length when it being stored.
	 */
	public static int unicodeLength(String str) {
		if (str != null) {
			// The four bytes are the count prefix that writeUnicodeWithLength writes before the
			// characters.
			return 4 + Encoding.getUnicodeEncoding().getByteCount(str);
		} else {
			return 4;
		}
	}

	public static void checkPascalLength(String str) {
		// The 255 limit matches the one-byte length prefix used by writePascalString.
		if (str != null && str.length() > 255) {
			throw new AppException(StringUtils2.format("The pascal string cannot exceed {0} characters",
					255));
		}
	}

	/**
	 * Writes the encoded string bytes into destination stream without a length prefix.
	 */
	public static void writeUnicodeString(PixelStreamWrapper destination, String str) {
		destination.writeBytes(Encoding.getUnicodeEncoding().encodeString(str));
	}

	/**
	 * Writes the character count followed by the byte-swapped Unicode characters into destination stream.
	 */
	public static void writeUnicodeWithLength(PixelStreamWrapper destination, String str) {
		if (str == null) {
			str = StringUtils2.EMPTY;
		}

		destination.writeBytes(ByteUtils.intToBytes(str.length()));
		byte[] bytes = new byte[str.length() << 1];
		for (int i = 0; i < str.length(); i++) {
			// Each char is encoded on its own and its two bytes are stored in reverse order. This
			// mirrors the swap in readUnicodeWithLength and decodeUnicodeAt.
			final byte[] buf = Encoding.getUnicodeEncoding().encodeChars(new char[]{str.charAt(i)});
			bytes[i << 1] = buf[1];
			bytes[(i << 1) + 1] = buf[0];
		}

		destination.writeBytes(bytes);
	}

	/**
	 * Ensures channelLength is a valid byte array length.
	 */
	public static void checkArrayLength(long channelLength) {
		if (channelLength < 0) {
			throw new ArrayIndexOutOfBoundsException("Byte array cannot have a negative length.");
		}

		// Larger counts cannot be held in a Java byte array, so readBytes checks this before it
		// casts the count to int.
		if (channelLength > 2147483591) {
			throw new OutOfMemoryError("Byte array cannot exceed 2,147,483,591 in length.");
		}
	}

	public static int depthToBytes(int depth) {
		switch (depth) {
			case 1:
			case 8:
				return 1;
			case 16:
				return 2;
			case 32:
				return 4;
			default:
				throw new ArgumentException("Invalid bit depth.");
		}
	}

	/**
	 * Clamps v into the range from min to max, for example 300 with 0 and 255 gives 255. If min is
	 * greater than max, the result is always max.
	 */
	public static double scaleValue(double v, double min, double max) {
		return MathUtils.minDouble(MathUtils.maxDouble(v, min), max);
	}

	public static byte[] readBytes(PixelStreamWrapper container, final long count) {
		if (container == null) {
			throw new ArgumentNullException("streamContainer");
		}

		checkArrayLength(count);
		int total = (int) count;
		// The buffer starts at no more than READ_CHUNK_SIZE, so a large declared count does not
		// allocate memory before data actually arrives. A count of 0 gives an empty array and
		// skips the loop.
		byte[] bytes = new byte[MathUtils.minInt(total, READ_CHUNK_SIZE)];
		int read = 0;
		while (read < total) {
			if (read == bytes.length) {
				// The buffer doubles in size, capped at total. For 200000 bytes the sizes are
				// 81920, 163840 and then 200000.
				bytes = Arrays.copyOf(bytes, (int) Math.min((long) bytes.length << 1, total));
			}

			int n = container.read(bytes, read, bytes.length - read);
			// A zero or negative result means the stream has no more data, so the loop stops
			// instead of spinning.
			if (n <= 0) {
				throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
			}

			read += n;
		}

		return bytes;
	}

	private static final int READ_CHUNK_SIZE = 81920;

	public static String readShortString(byte[] data, int pos) {

		short length = ByteUtils.readShort(data, pos);
		// The two-byte length must be non-negative and fit in the bytes after the prefix.
		if (length < 0 || length > data.length - pos - 2) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		byte[] bytes = new byte[length];
		System.arraycopy(data, pos + 2, bytes, 0, length);
		return Encoding.getAscii().decodeBytes(bytes, 0, length);
	}

	public static String readUnicodeWithLength(PixelStreamWrapper container) {

		byte[] lenbytes = readBytes(container, 4);
		final int length = ByteUtils.readInt(lenbytes, 0);
		// The shift is done on a long so that a large count cannot overflow an int. A negative
		// count is rejected by checkArrayLength inside readBytes.
		byte[] bytes = readBytes(container, (long) length << 1);

		for (int i = 0; i < length; i++) {
			byte bt = bytes[i << 1];
			bytes[i << 1] = bytes[(i << 1) + 1];
			bytes[(i << 1) + 1] = bt;
		}
		return Encoding.getUnicodeEncoding().decodeBytes(bytes, 0, bytes.length);
	}

	public static String readPascalString(PixelStreamWrapper container) {
		int length = container.readByte();
		if (length < 0) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		byte[] data = new byte[length];
		if (container.read(data) != length) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		// One length byte plus an even number of text bytes makes an odd total, so one byte is
		// skipped to keep the total even. For example, length 4 takes 5 bytes and then a 6th is
		// skipped.
		if (length % 2 == 0) {
			// Skip the padding byte.
			container.readByte();
		}

		return Encoding.getAscii().decodeBytes(data, 0, length);
	}

	public static String readPaddedUnicode(PixelStreamWrapper container) {
		int length = container.readByte();
		if (length < 0) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		int paddedLength = length;
		// The length byte plus the data are padded to a multiple of four. Length 5 gives rem 2 and
		// paddedLength 7, for 8 bytes in all. Only the first length bytes are decoded.
		int rem = (1 + length) % 4;
		if (rem != 0) {
			paddedLength = 4 - rem + length;
		}

		byte[] data = new byte[paddedLength];
		if (container.read(data) != paddedLength) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		return Encoding.getAscii().decodeBytes(data, 0, length);
	}

	public static String decodeUnicodeAt(byte[] data, int pos) {
		int size = ByteUtils.readInt(data, pos);
		// The count is in characters, so it is compared with half of the bytes that remain after
		// the four-byte prefix.
		if (size < 0 || size > (data.length - pos - 4) / 2) {
			throw new AppException("Cannot load data. There is not enough bytes to read from stream.");
		}

		int size2 = size << 1;
		byte[] buf = new byte[size2];
		System.arraycopy(data, pos + 4, buf, 0, size2);
		for (int i = 0; i < size; i++) {
			byte b = buf[(i << 1)];
			buf[(i << 1)] = buf[(i << 1) + 1];
			buf[(i << 1) + 1] = b;
		}

		return Encoding.getUnicodeEncoding().decodeBytes(buf, 0, size2);
	}

	public static String decodeUnicode(byte[] data) {
		return decodeUnicodeAt(data, 0);
	}

	public static byte[] readLengthPrefixedBytes(PixelStreamWrapper container) {

		byte[] bytes = readBytes(container, 4);
		int length = ByteUtils.readInt(bytes, 0);
		// A zero length prefix is read as a four-byte block.
		if (length == 0) {
			length = 4;
		}

		return readBytes(container, length);
	}

}
