package app.forms.common.runtime.interop.system.core;

import app.forms.lib.port.compat.system.util.ByteConverter;



/**
 * Static helpers for converting between primitive values, strings and byte arrays.
 */
public class CatalogChangeListener {
	/**
	 * Returns a string formatted from the given array of bytes.
	 *
	 * @param bytes the bytes to format
	 * @return a string formatted from the bytes
	 */
	public static String decodeString(byte[] bytes) {
		return decodeStringFrom(bytes, 0);
	}

	/**
	 * Returns a string formatted from the given array of bytes starting at the given index.
	 *
	 * @param bytes      the bytes to format
	 * @param startIndex the index to start at
	 * @return a string formatted from the bytes
	 */
	public static String decodeStringFrom(byte[] bytes, int startIndex) {
		// The count covers everything from startIndex to the end, e.g. 10 bytes from index 4 gives
		// 6 bytes.
		return decodeStringRange(bytes, startIndex, bytes.length - startIndex);
	}

	/**
	 * Returns a string formatted from the given array of bytes, starting at the given index
	 * and covering the given number of bytes.
	 *
	 * @param bytes      the bytes to format
	 * @param startIndex the index to start at
	 * @param length     the number of bytes to format
	 * @return a string formatted from the bytes
	 */
	public static String decodeStringRange(byte[] bytes, int startIndex, int length) {
		// A startIndex or length outside the array makes arraycopy throw
		// IndexOutOfBoundsException, and a negative length makes the allocation throw first.
		byte[] tempBytes = new byte[length];
		System.arraycopy(bytes, startIndex, tempBytes, 0, length);
		// The bytes are rendered in plain form joined by hyphens, with no surrounding template.
		return ByteConverter.toFormattedString(tempBytes, ByteConverter.ByteFormat.PLAIN,
				ByteConverter.Separator.HYPHEN, false, ByteConverter.ArrayTemplate.TEMPLATE_NONE);
	}

	/**
	 * Returns an unsigned short read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the unsigned short from
	 * @param index the index to start reading at
	 * @return an unsigned short read from the bytes
	 */
	public static int readUnsignedShort(byte[] bytes, int index) {
		// The index is shifted left by 3, multiplying it by 8, before it reaches the reader, e.g.
		// index 2 becomes 16.
		return ByteConverter.readShort(bytes, index << 3, true) & 0xFFFF;
	}

	/**
	 * Returns an unsigned int read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the unsigned int from
	 * @param index the index to start reading at
	 * @return an unsigned int read from the bytes
	 */
	public static long readUnsignedInt(byte[] bytes, int index) {
		// The long mask 0xFFFFFFFFL keeps the high 32 bits clear, so a stored -1 reads as
		// 4294967295 instead of staying negative.
		return ByteConverter.readInt(bytes, index << 3, true) & 0xFFFFFFFFL;
	}

	/**
	 * Returns a long read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the long from
	 * @param index the index to start reading at
	 * @return a long read from the bytes
	 */
	public static long readLong(byte[] bytes, int index) {
		return ByteConverter.readLong(bytes, index << 3, true);
	}

	/**
	 * Returns an array of bytes created from the given float.
	 *
	 * @param value The value to convert
	 * @return the bytes of the value
	 */
	public static byte[] floatToBytes(float value) {
		return ByteConverter.toBytesFloat(value, true);
	}

	/**
	 * Returns an array of bytes created from the given double.
	 *
	 * @param value The value to convert
	 * @return the bytes of the value
	 */
	public static byte[] doubleToBytes(double value) {
		return ByteConverter.toBytesDouble(value, true);
	}

	/**
	 * Returns an array of bytes created from the given short.
	 *
	 * @param value The value to convert
	 * @return the bytes of the value
	 */
	public static byte[] shortToBytes(short value) {
		return ByteConverter.toBytesShort(value, true);
	}

	/**
	 * Returns an array of bytes created from the given long.
	 *
	 * @param value The value to convert
	 * @return the bytes of the value
	 */
	public static byte[] longToBytes(long value) {
		return ByteConverter.toBytesLong(value, true);
	}

	/**
	 * Returns a short read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the short from
	 * @param index the index to start reading at
	 * @return a short read from the bytes
	 */
	public static int readInt16(byte[] bytes, int index) {
		// Widens the short with sign extension, so the result lies in -32768..32767.
		return ByteConverter.readShort(bytes, index << 3, true);
	}

	/**
	 * Returns an array of bytes created from the given int.
	 *
	 * @param value the value to get the bytes of
	 * @return an array of bytes created from the given int
	 */
	public static byte[] intToBytes(int value) {
		return ByteConverter.toBytesInt(value, true);
	}

	/**
	 * Returns a double read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the double from
	 * @param index the index to start reading at
	 * @return a double read from the bytes
	 */
	public static double readDouble(byte[] bytes, int index) {
		return ByteConverter.readDouble(bytes, index << 3, true);
	}

	/**
	 * Returns a float read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the float from
	 * @param index the index to start reading at
	 * @return a float read from the bytes
	 */
	public static float readFloat(byte[] bytes, int index) {
		return ByteConverter.readFloat(bytes, index << 3, true);
	}

	/**
	 * Returns an array of bytes created from the lower 32 bits of the given long.
	 *
	 * @param value The long to convert
	 * @return the bytes of the lower 32 bits
	 */
	public static byte[] longLowBitsToBytes(long value) {
		// The cast keeps only the low 32 bits, e.g. 0x1_0000_0002L yields the bytes of 2.
		return ByteConverter.toBytesInt((int)value, true);
	}

	/**
	 * Returns an array of bytes created from the given long.
	 *
	 * @param value The long to convert
	 * @return the bytes of the value
	 */
	public static byte[] longToBytesAlt(long value) {
		return ByteConverter.toBytesLong(value, true);
	}

	/**
	 * Returns an int read at the given index from the given array of bytes.
	 *
	 * @param bytes the bytes to read the int from
	 * @param index the index to start reading at
	 * @return an int read from the bytes
	 */
	public static int readIntLittleEndian(byte[] bytes, int index) {
		return ByteConverter.readInt(bytes, index << 3, true);
	}

	/**
	 * Returns an array of bytes created from the lower 16 bits of the given int.
	 *
	 * @param value The int to convert
	 * @return the bytes of the lower 16 bits
	 */
	public static byte[] shortToBytesFromInt(int value) {
		// The cast drops the upper 16 bits, e.g. 65537 becomes 1.
		return ByteConverter.toBytesShort((short)value, true);
	}
}
