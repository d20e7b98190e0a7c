/*
 * Wraps java.math.BigInteger operations in static helpers, so the DSA key code does its
 * arithmetic, comparisons and byte conversion in one place. Byte conversions use unsigned
 * big-endian form. Random values come from one SecureRandom that is created on first use and then
 * reused.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import java.math.BigInteger;
import java.security.SecureRandom;

public class BigIntMath
{
	/**
	 * Created lazily by secureRandom() and shared by randomBits and probablePrime.
	 */
	private static volatile SecureRandom randomSource;

	public static BigInteger add (BigInteger left, BigInteger right)
	{
		return left.add (right);
	}

	public static BigInteger fromLong (long value)
	{
		return BigInteger.valueOf (value);
	}

	public static BigInteger multiply (BigInteger left, BigInteger right)
	{
		return left.multiply (right);
	}

	public static BigInteger multiplyByLong (BigInteger value, long multiplier)
	{
		return value.multiply (BigInteger.valueOf (multiplier));
	}

	public static BigInteger mod (BigInteger left, BigInteger right)
	{
		return left.mod (right);
	}

	/**
	 * toByteArray adds a leading 0x00 sign byte when the top bit of the magnitude is set, and that
	 * byte is dropped here; for example, 128 gives {0x00, 0x80} and becomes {0x80}. Zero gives
	 * {0x00} and so becomes an empty array. A negative value keeps its two's-complement bytes.
	 */
	public static byte[] toUnsignedBytes (BigInteger value)
	{
		byte[] raw = value.toByteArray();
		if (raw[0] != 0)
			return raw;
		byte[] output = new byte[raw.length - 1];
		System.arraycopy (raw, 1, output, 0, output.length);
		return output;
	}

	/**
	 * Reads the bytes as a non-negative big-endian magnitude, so a high first byte never makes the
	 * value negative. An empty array gives zero.
	 */
	public static BigInteger fromUnsignedBytes (byte[] value)
	{
		return new BigInteger (1, value);
	}

	public static BigInteger subtract (BigInteger left, BigInteger right)
	{
		return left.subtract (right);
	}

	public static boolean isGreater (BigInteger left, BigInteger right)
	{
		return left.compareTo (right) > 0;
	}

	public static boolean isGreaterOrEqual (BigInteger left, BigInteger right)
	{
		return left.compareTo (right) >= 0;
	}

	public static BigInteger divide (BigInteger left, BigInteger right)
	{
		return left.divide (right);
	}

	/**
	 * BigInteger.mod always yields a value in [0, mod), and intValue then keeps only its low 32
	 * bits.
	 */
	public static int modToInt (BigInteger value, long mod)
	{
		return intValue (value.mod (BigInteger.valueOf (mod)));
	}

	public static boolean isEqual (BigInteger left, BigInteger right)
	{
		return left.equals (right);
	}

	private static SecureRandom secureRandom ()
	{
		if (randomSource == null)
			randomSource = new SecureRandom();

		return randomSource;
	}

	/**
	 * The result is uniform over [0, 2^bitLength - 1], so it may have fewer significant bits than
	 * requested.
	 */
	public static BigInteger randomBits (int bitLength)
	{
		return new BigInteger (bitLength, secureRandom());
	}

	public static boolean equalsInt (BigInteger value, int compare)
	{
		return value.equals (BigInteger.valueOf (compare));
	}

	public static boolean isLessOrEqual (BigInteger left, BigInteger right)
	{
		return left.compareTo (right) <= 0;
	}

	public static boolean isLess (BigInteger left, BigInteger right)
	{
		return left.compareTo (right) < 0;
	}

	/**
	 * Returns only the low 32 bits, so larger values wrap silently.
	 */
	public static int intValue (BigInteger value)
	{
		return value.intValue();
	}

	public static BigInteger probablePrime (int bitLength)
	{
		return BigInteger.probablePrime (bitLength, secureRandom());
	}
}
