package app.forms.fonts.core;

/**
 * A 32-bit version number split into its two 16-bit halves, as the EOT header stores its
 * version: 0x00020001 has high part 2 and low part 1.
 */
final class FixedValue
{
	/** The upper 16 bits. */
	public short high;

	/** The lower 16 bits. */
	public short low;

	public FixedValue()
	{
	}

	/** Splits the low 32 bits of value into the two parts. */
	public static FixedValue fromLong(long value)
	{
		FixedValue result = new FixedValue();
		// Halves of 0x8000 or more become negative shorts: 0xFFFF0001 gives high -1 and low 1.
		// Bits above 32 are dropped.
		result.high = (short) ((value >> 16) & 0xFFFF);
		result.low = (short) (value & 0xFFFF);
		return result;
	}

	/** Copies both parts into target. */
	public final void copyTo(FixedValue target)
	{
		target.high = this.high;
		target.low = this.low;
	}
}
