package app.forms.runtime.core.system;

import compat.lib.runtime.dotnet.bcl.util.conversion.BitConverter;

/**
 *  Class for converting values to and from byte arrays
 */
public class ByteConverter 
{
	/**
	 * Convert Int into byte array
	 * @param value
	 * @return byte array
	 */
	public static byte[] intToBytes(int value)
	{
		return BitConverter.intToBytes(value,true);
	}
	
	/**
	 * Convert Double into byte array
	 * @param value
	 * @return byte array
	 */
	public static byte[] doubleToBytes(double value)
	{
		return BitConverter.doubleToBytes(value,true);
	}
	
	/**
	 * Convert byte array into hyphen-separated String
	 * @param bytes
	 * @param start
	 * @param length
	 */
	public static String bytesToString(byte[] bytes, int start, int length)
	{
		// A negative length, or a start plus length past the end of the array, throws before any
		// formatting happens.
		byte[] dest = new byte[length];
		System.arraycopy(bytes, start, dest, 0, length);
		// Only the copied range is formatted, as hexadecimal pairs joined by hyphens.
		return BitConverter.bytesToString(dest,BitConverter.NumberBase.HEX, BitConverter.Separator.HYPHEN, false,BitConverter.CodeStyle.PLAIN);
	}
	
	/**
	 * Convert Short into byte array
	 * @param value
	 * @return byte array
	 */
	public static byte[] shortToBytes(short value)
	{
		return BitConverter.shortToBytes(value,true);
	}
	
	/**
	 * Convert Long into byte array (truncated)
	 * @param value
	 * @return byte array
	 */
	public static byte[] truncatedIntToBytes(long value)
	{
		// The cast keeps only the low 32 bits, so 0x100000001L is written as 1.
		return BitConverter.intToBytes((int) value,true);
	}
	
	/**
	 * Convert int into short byte array (truncated)
	 * @param value
	 */
	public static byte[] intToShortBytes(int value)
	{
		// The cast keeps only the low 16 bits, so 65537 is written as 1.
		return BitConverter.shortToBytes((short) value,true);
	}
	
	/**
	 * Read long from byte array
	 * @param bytes
	 * @param startIndex
	 */
	public static long readInt64(byte[] bytes, int startIndex)
	{
		// startIndex is a word index, not a byte offset: it is shifted left by 3, so index 2 reads
		// from byte 16. This matches readLong, which multiplies by 8.
		return BitConverter.readInt64(bytes, startIndex << 3,true);
	}
	
	/**
	 * Read unsigned int
	 * @param bytes
	 * @param startIndex
	 */
	public static long readUInt32(byte[] bytes, int startIndex)
	{
		// The mask widens the signed 32-bit result to an unsigned value, so a stored -1 comes back
		// as 4294967295.
		return BitConverter.readInt32(bytes, startIndex << 3,true) & 0xFFFFFFFFL;
	}
	
	/**
	 * Convert bytes to string
	 * @param bytes
	 * @return String
	 */
	public static String bytesToStringAll(byte[] bytes)
	{
		return bytesToStringFrom(bytes, 0);
	}
	
	/**
	 * Read Int32 from byte array
	 * @param bytes
	 * @param startIndex
	 */
	public static int readInt32(byte[] bytes, int startIndex)
	{
		// startIndex counts 8-byte slots even for a 4-byte read, so index 1 starts at byte 8, not
		// byte 4.
		return BitConverter.readInt32(bytes, startIndex * 8,true);
	}
	
	/**
	 * Read long from byte array
	 * @param bytes
	 * @param startIndex
	 * @return long
	 */
	public static long readLong(byte[] bytes, int startIndex)
	{
		return BitConverter.readInt64(bytes,startIndex * 8,true);
	}
	
	/**
	 * Convert long into byte array
	 * @param value
	 * @return byte array
	 */
	public static byte[] longToBytes(long value)
	{
		return BitConverter.longToBytes(value,true);
	}
	
	/**
	 * Get string from bytes
	 * @param bytes
	 * @param start
	 */
	public static String bytesToStringFrom(byte[] bytes, int start)
	{
		// A start equal to bytes.length gives a zero-length copy.
		return bytesToString(bytes, start, bytes.length - start);
	}
}
