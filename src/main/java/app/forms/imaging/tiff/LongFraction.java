package app.forms.imaging.tiff;

import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TransformRecord;

/**
 * LongFraction represents a rational number as a fraction of two long
 * numbers.
 */
public class LongFraction {
	/**
	 * Both parts start at zero, so doubleValue() on this instance divides 0.0 by 0.0 and yields
	 * NaN rather than throwing.
	 */
	public LongFraction() {
		this.numerator = 0;
		this.denominator = 0;
	}

	public LongFraction(long numerator) {
		this.numerator = numerator;
		this.denominator = 1;
	}

	public LongFraction(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/**
	 * Return the double value of fraction.
	 * 
	 * @return The value of fraction will cast to a double type.
	 */
	public final double doubleValue() {
		// Converting both parts to double first avoids long division truncation: 53/10 gives 5.3,
		// not 5. A zero denominator gives Infinity or NaN instead of an exception.
		return (double) this.getNumerator() / (double) this.getDenominator();
	}

	private long denominator;

	/**
	 * Get the denominator of fraction. The numerator/(Integer)denominator is
	 * defined as fraction.
	 * 
	 * @return The denominator of rational number ("10" of "53/10").
	 */
	public final long getDenominator() {
		return denominator;
	}

	private long numerator;

	/**
	 * Get numerator of fraction. The (Integer)numerator/denominator is defined
	 * as fraction.
	 * 
	 * @return The numerator of rational number ("53" of "53/10").
	 */
	public final long getNumerator() {
		return numerator;
	}

	@Override
	public boolean equals(Object obj) {
		// The same instance is always equal.
		if (obj == this) {
			return true;
		}

		// If parameter is not a LongFraction return false.
		if (!(obj instanceof LongFraction)) {
			return false;
		}

		// Return true if the fields match:
		final LongFraction other = (LongFraction) obj;
		// Equality compares raw parts with no reduction, so 1/2 and 2/4 are not equal.
		return (other.numerator == this.numerator)
				&& (other.denominator == this.denominator);
	}

	@Override
	public int hashCode() {
		// Only the low 32 bits of each part are mixed, so values differing only in their high bits
		// share a hash; equal fractions still always hash alike.
		return (int) ((this.numerator & 0xFFFFFFFFL) ^ (0xFFFFFFFFL & this.denominator));
	}

	@Override
	public String toString() {
		return StringUtils2.concat(DoubleUtils.formatDoublePattern(
				this.doubleValue(), "F2"),
				" (", TransformRecord.toString(getNumerator()), "/",
				TransformRecord.toString(getDenominator()), ')');
	}

}
