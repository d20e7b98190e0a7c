package app.forms.lib.imaging.internal.core.numeric;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpException;

import java.util.Arrays;

/**
 * Facade to various primitive generic operations.
 */
public final class Primitives
{
	/**
	 * Returns {@code b} if {@code b > a}; {@code a} otherwise.
	 *
	 * @param a a number
	 * @param b another number
	 * @return {@code b} if {@code b > a}; {@code a} otherwise.
	 */
	public static int max(int a, int b)
	{
		return (b > a) ? b : a;
	}

	/**
	 * Returns {@code a} if {@code b > a}; else {@code b}.
	 *
	 * @param a a number
	 * @param b another number
	 * @return the result of the operation
	 */
	public static int min(final int a, final int b)
	{
		return (b > a) ? a : b;
	}

	/**
	 * Fills the given byte array {@code array} with the given {@code value} in the
	 * range defined by [{@code offset}, {@code length}].
	 * If {@code zeros} is true, {@code value} will be ignored and the byte array is filled
	 * with 0's (zero) only.
	 *
	 * @param array the array whose elements are to be filled
	 * @param value the value to fill the array elements with, if {@code zeros} is false.
	 * @param zeros true, if the array is to be filled with zeros, ignoring the {@code value}; otherwise false.
	 * @param offset the start index
	 * @param length the length of the range to be filled relative to the {@code offset} position,
	 *               or -1 to use all elements until the end of the given array.
	 */
	public static void fillBytes(byte[] array, byte value, boolean zeros, int offset, int length)
	{
		// The length is counted from the offset, so the end index is offset + length; -1 fills
		// through to the end of the array.
		int toIndex = (length == -1) ? array.length : length + offset;
		Arrays.fill(array, offset, toIndex, zeros ? (byte) 0 : value);
	}

	/**
	 * Generic version of {@link Arrays#fill(Object[], Object)}
	 * <br>Noteworthy: If {@code zeroThem} is true, all elements within the range are
	 * filled with newly created elements of type <code>T</code> and {@code valueToFill} is ignored.
	 *
	 * @param <T> the generic type
	 * @param arrayToFill the array whose elements are to be filled
	 * @param valueToFill the value to fill the array's elements with
	 * @param zeroThem if true elements are filled with a new instance (might or might not
	 * initialize the elements)
	 * @param offset the start position of the range
	 * @param length the length of the range, or -1 for all elements.
	 */
	public static <T> void fillRange(T[] arrayToFill, T valueToFill, boolean zeroThem,
									 final int offset, final int length)
	{
		// The end index is offset + length, or the array's end when the length is -1.
		final int toIndex = (length == -1) ? arrayToFill.length : length + offset;
		final int fromIndex = offset;

		for (int i = fromIndex; i < toIndex; ++i)
		{
			if (zeroThem)
			{
				try
				{
					// Each slot gets its own new instance made by the no-argument constructor of
					// the array's component type; any reflection failure is rethrown as
					// XmpException.
					arrayToFill[i] = (T) arrayToFill.getClass().getComponentType().newInstance();
				}
				catch (Exception e)
				{
					throw new XmpException(e.getMessage(), e);
				}
			}
			else
			{
				// Value suppliers are copied into the existing element, so they are not shared
				// across slots; other values are stored by reference in every slot.
				if (valueToFill == null)
				{
					arrayToFill[i] = null;
				}
				else if (valueToFill instanceof BaseValueSupplier<?>)
				{
					((BaseValueSupplier<T>) valueToFill).setValue2(arrayToFill[i]);
				}
				else
				{
					arrayToFill[i] = valueToFill;
				}
			}
		}
	}

	/**
	 * A convenience method to fill all elements of the array starting with its beginning using
	 * {@link #fillRange generic range filling method}.
	 *
	 * @param <T> the value type
	 * @param arrayToFill the array to be filled
	 * @param valueToFill the value to set in all entries of the array
	 * @param zeroAllSlots true, if all slots are to be filled with new instances instead of {@code valueToFill}; otherwise false.
	 */
	public static <T> void fill(T[] arrayToFill, T valueToFill, boolean zeroAllSlots)
	{
		fillRange(arrayToFill, valueToFill, zeroAllSlots, 0, -1);
	}

	/**
	 * Calculates the base-2 logarithm of x rounded down to the nearest integer.
	 *
	 * @param x a number greater than 0
	 * @return the result
	 */
	public static int log2(int x)
	{
		if (x <= 0)
		{
			throw new ArgumentException(StringUtils2.concatAll(IntConversions.formatInt(x), " <= 0"));
		}

		// Starting at -1 means the loop counts the shifts needed to reach zero minus one: for x =
		// 8 it shifts 4 times and returns 3.
		int result = -1;
		while (x > 0)
		{
			x >>= 1;
			result++;
		}
		return result;
	}

	/**
	 * Rounds the given number up to the next multiple of {@code x}, which must be a power of two.
	 *
	 * @param value a number
	 * @param x the alignment, a power of two
	 * @return the smallest multiple of {@code x} not less than {@code value}
	 */
	public static int alignUp(int value, int x)
	{
		// Works only when x is a power of two, since -x is then a mask that clears the low bits:
		// alignUp(13, 8) = (13 + 7) & -8 = 16.
		return (value + x - 1) & -x;
	}

	/**
	 * Similar to Math's clamp method but operating on {@code double}
	 *
	 * @param value a number
	 * @param min a minimum value
	 * @param max a maximum value 
	 * @return the result of the operation
	 */
	public static int clamp(double value, final int min, final int max)
	{
		if (value < min)
		{
			value = min;
		}
		else if (value > max)
		{
			value = max;
		}

		// The cast truncates toward zero, so 3.9 gives 3; NaN fails both comparisons and is cast
		// to 0.
		return (int) value;
	}

	/**
	 * Rounds the given number of {@code value} to 6 decimal places.
	 * <br>NaN and infinite values are returned unchanged.
	 *
	 * @param value a number
	 * @return the rounded result
	 */
	public static double roundSix(double value)
	{
		// Returned early because Math.round would turn NaN into 0 and infinities into Long limits.
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			return value;
		}

		// Multiplying by 1,000,000 and rounding keeps six decimals, so 1.23456789 becomes
		// 1.234568. Very large magnitudes saturate in Math.round.
		return Math.round(value * 1_000_000) / (double) 1_000_000;
	}
	
	/**
	 * Similar to Math's clamp method but operation on {@code doubles}.
	 *
	 * @param value a number
	 * @param min a minimum value
	 * @param max a maximum value
	 * @return the result of the operation
	 */
	public static double clampDouble(double value, final double min, final double max)
	{
		if (value < min)
		{
			return min;
		}

		if (value > max)
		{
			return max;
		}

		return value;
	}

	/**
	 * Divides a by b and returns the ceiled number of the value in case there is a floating point part
	 * other than 0.
	 *
	 * @param a a number
	 * @param b another number to divide a with
	 * @return the ceiled result if <code>{@code a/b}</code> has a floating point part; otherwise the floored result.
	 */
	public static int ceilDiv(int a, int b)
	{
		// Correct only for non-negative a and positive b: ceilDiv(7, 2) = 8 / 2 = 4. A zero b
		// throws ArithmeticException, and a + b can overflow near Integer.MAX_VALUE.
		return (a + b - 1) / b;
	}

	/**
	 * Convenience method to swap ranges of elements between the given arrays.
	 *
	 * @param textureData the first array
	 * @param texture the second array
	 * @param dstOffset the offset within the first array
	 * @param srcOffset the offset within the second array
	 * @param length the number of elements to swap, or -1 to use the length of the first array
	 */
	public static void swapRanges(byte[] textureData, byte[] texture, int dstOffset, int srcOffset, int length)
	{
		if (length == -1)
		{
			length = textureData.length;
		}

		// A temporary copy of the second range is needed so that it is not lost when the first
		// range is copied over it.
		byte[] tmp = new byte[length];
		System.arraycopy(texture, srcOffset, tmp, 0, length);
		System.arraycopy(textureData, dstOffset, texture, srcOffset, length);
		System.arraycopy(tmp, 0, textureData, dstOffset, length);
	}

	/**
	 * A convencience method to swap the first element of both arrays.
	 *
	 * @param texture a first array whose first element is to be swapped
	 * @param textureData a second array whose first element is to be swapped
	 * @see #swapRanges(byte[], byte[], int, int, int)
	 */
	public static void swapFirstByte(byte[] texture, byte[] textureData)
	{
		byte tmp = textureData[0];
		textureData[0] = texture[0];
		texture[0] = tmp;
	}

	/**
	 * A convencience method to swap the first element of both arrays.
	 *
	 * @param texture a first array whose first element is to be swapped
	 * @param textureData a second array whose first element is to be swapped
	 * @see #swapRanges(byte[], byte[], int, int, int)
	 */
	public static <T> void swapFirstElement(T[] texture, T[] textureData)
	{
		T tmp = textureData[0];
		textureData[0] = texture[0];
		texture[0] = tmp;
	}

	/**
	 * Clamps the given value between 0 and 255.
	 *
	 * @param c the value to be clamped 
	 * @return the result
	 * @see Primitives#clamp(double, int, int)
	 */
	public static byte clampToByte(final double c)
	{
		// Values from 128 to 255 wrap to negative bytes when cast: 200 is stored as -56.
		return (byte) Primitives.clamp(c, 0, 255);
	}
}
