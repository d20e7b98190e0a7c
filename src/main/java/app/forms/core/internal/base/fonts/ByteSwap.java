package app.forms.core.internal.base.fonts;

/**
 * Provides static methods for swapping the byte order of integers
 * read for use in the fonts subsystem.
 */
public class ByteSwap {

	/**
	 * Swaps 16-bit integer value between little-endian and big-endian.
	 */
	public static short reverseShort(short shortValue) {
		// Masking to 16 bits first keeps sign extension out, so 0x1234 becomes 0x3412.
		return (short) reverseUnsignedShort(shortValue & 0xFFFF);
	}

	/**
	 * Swaps 32-bit integer value between little-endian and big-endian.
	 */
	public static int reverseInt(int intValue) {
		// Masks to an unsigned long before swapping, so negative inputs keep only their low 32
		// bits.
		return (int) reverseLong(intValue & 0xFFFFFFFFL);
	}

	/**
	 * Swaps unsigned 32-bit integer value between little-endian and big-endian.
	 */
	public static long reverseLong(long longValue) {
		// The top byte is taken from longValue instead of value, but it is masked to 0xFF000000
		// first, so the result is the same.
		long value = longValue & 0xFFFFFFFFL;
		return
		((longValue & 0xFF000000L & 0xFFFFFFFFL) >> 24 |
		((value & 0xFF0000L & 0xFFFFFFFFL) >> 8) |
		((value & 0xFFL & 0xFFFFFFFFL) << 24) |
		((value & 0xFF00L & 0xFFFFFFFFL) << 8)) & 0xFFFFFFFFL;
	}

	/**
	 * Swaps unsigned 16-bit integer value between little-endian and big-endian.
	 */
	public static int reverseUnsignedShort(int intValue) {
		// Only the low 16 bits of the input take part in the result; higher bits are dropped.
		return intValue >> 8 & 0xFF | (intValue & 0xFF) << 8;
	}
}
