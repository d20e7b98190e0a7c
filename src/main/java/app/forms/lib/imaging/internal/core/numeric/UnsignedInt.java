package app.forms.lib.imaging.internal.core.numeric;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

/**
 * Represents an unsigned 32-bit value as {@code long}.
 */
public class UnsignedInt extends BaseValueSupplier<UnsignedInt>
{
	private long value;

	/**
	 * Instantiates a new, zero-ized unsigned integer.
	 */
	public UnsignedInt()
	{
	}

	/**
	 * Instantiates a new unsigned integer.
	 *
	 * @param value the value to be stored as unsigned value
	 */
	private UnsignedInt(long value)
	{
		// Masking to the low 32 bits makes every constructor wrap like a 32-bit unsigned value, so
		// -1 is stored as 4294967295 and 2^32 as 0.
		this.value = value & 0xFFFFFFFFL;
	}

	/**
	 * Returns {@code value} shifted {@code numberOfBits} bits to the right.
	 *
	 * @param value the value whose bits are to be shifted
	 * @param numberOfBits the number of bits to shift {@code value}
	 * @return the shifted value
	 */
	public static UnsignedInt shiftRight(UnsignedInt value, int numberOfBits)
	{
		// The stored value is never negative, so the arithmetic shift fills with zeros and behaves
		// like an unsigned shift.
		return new UnsignedInt(value.value >> numberOfBits);
	}

	/**
	 * Returns the subtraction of {@code that} from {@code value}.
	 *
	 * @param value a value
	 * @param that another value
	 * @return the result of the operation
	 */
	public static UnsignedInt subtract(UnsignedInt value, UnsignedInt that)
	{
		// A larger subtrahend wraps instead of going negative: 3 - 5 gives 4294967294.
		return new UnsignedInt(value.value - that.value);
	}

	// ++i
	/**
	 * Increments the stored unsigned value and returns it.
	 *
	 * @param value the value to be incremented
	 * @return the incremented value
	 */
	public static UnsignedInt increment(UnsignedInt value)
	{
		// Unlike the other arithmetic methods, this one changes the given instance in place and
		// returns that same instance; the mask wraps 4294967295 to 0.
		value.value = (value.value + 1L) & 0xFFFFFFFFL;
		return value;
	}
	
	/**
	 * Creates a new unsigned value using the given signed {@code value}.
	 *
	 * @param value the 32-bit value to store as unsigned
	 * @return the newly created unsigned value
	 */
	public static UnsignedInt fromInt(int value)
	{
		// The mask keeps a negative int's bit pattern as a positive value, so -1 becomes
		// 4294967295 rather than sign-extending.
		return new UnsignedInt(value & 0xFFFFFFFFL);
	}

	/**
	 * Returns {@code value} shifted {@code numberOfBits} bits to the left.
	 *
	 * @param value the value to be shifted
	 * @param numberOfBits the number of bits {@code value} is to be shifted
	 * @return the shifted value
	 */
	public static UnsignedInt shiftLeft(UnsignedInt value, int numberOfBits)
	{
		// Bits shifted above bit 31 are dropped by the constructor's mask: 0x80000000 shifted left
		// by 1 gives 0.
		return new UnsignedInt(value.value << numberOfBits);
	}

	/**
	 * Returns true if the given values are not equal.
	 *
	 * @param value a value
	 * @param that another value
	 * @return true, if the given values are not equal
	 */
	public static boolean notEquals(UnsignedInt value, UnsignedInt that)
	{
		return !value.equals(that);
	}

	/**
	 * Converts the given unsigned value to a {@code long}.
	 *
	 * @param value the value
	 * @return the long
	 */
	public static long toLong(UnsignedInt value)
	{
		return value.value;
	}

	/**
	 * Adds value and that.
	 *
	 * @param value a value
	 * @param that another value
	 * @return the result of {@code value + that}.
	 */
	public static UnsignedInt add(UnsignedInt value, UnsignedInt that)
	{
		// Sums past 2^32 - 1 wrap: 4294967295 + 2 gives 1.
		return new UnsignedInt(value.value + that.value);
	}

	/* (non-Javadoc)
	* @see app.forms.core.common.lang.base.types.BaseValueSupplier#setValue2(java.lang.Object)
	*/
	@Override
	public void setValue2(Object other)
	{
		// Writes this value into the argument rather than reading from it; a non-UnsignedInt
		// argument throws ClassCastException.
		copyTo((UnsignedInt) other);
	}

	/* (non-Javadoc)
	* @see app.forms.core.common.lang.base.types.BaseValueSupplier#getValueCopy()
	*/
	@Override
	public Object getValueCopy()
	{
		// Returns a new instance, so the caller cannot change this value through the result.
		return copy();
	}

	/**
	 * Copies this unsigned value to the given unsigned value.
	 *
	 * @param other the destination value.
	 */
	public void copyTo(UnsignedInt other)
	{
		other.value = value;
	}

	/**
	 * Copies this unsigned value.
	 *
	 * @return a copy of this value
	 */
	public UnsignedInt copy()
	{
		UnsignedInt cloned = new UnsignedInt();
		copyTo(cloned);
		return cloned;
	}

	/**
	 * Indicates whether the stored unsigned value is equal to the given unsigned value.
	 *
	 * @param other the other value
	 * @return true, if the internal value is equal
	 */
	public boolean valueEquals(UnsignedInt other)
	{
		return value == other.value;
	}

	/* (non-Javadoc)
	* @see java.lang.Object#equals(java.lang.Object)
	*/
	@Override
	public boolean equals(Object obj)
	{
		// Only another UnsignedInt with the same stored value is equal; null and other types give
		// false.
		if (!ReferenceUtil.refEquals(null, obj) && obj instanceof UnsignedInt) return valueEquals((UnsignedInt) obj);
		return false;
	}

	/* (non-Javadoc)
	* @see java.lang.Object#hashCode()
	*/
	@Override
	public int hashCode()
	{
		// Values at or above 2^31 turn into negative hash codes, which is still consistent with
		// equals.
		return (int) value;
	}
}
