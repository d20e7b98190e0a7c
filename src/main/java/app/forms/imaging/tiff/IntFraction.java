package app.forms.imaging.tiff;

import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * IntFraction represents a rational number as fraction of two integer
 * numbers. The numerator/(Integer)denominator is defined as fraction.
 */
public class IntFraction {
	/**
	 * Create a new instance of IntFraction with all fields initialized
	 * to default (0) values.
	 */
	public IntFraction() {
		// With a zero denominator, toString() divides 0 by 0.0 and prints the formatted NaN.
		denominator = 0;
		numerator = 0;
	}

	/**
	 * Initiate a new instance of IntFraction.
	 * 
	 * @param numerator
	 *            The value of numerator of the fraction numerator/denominator.
	 * @param denominator
	 *            The value of denominator of the fraction
	 *            numerator/denominator.
	 */
	public IntFraction(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	private int denominator;

	/**
	 * Get the denominator of fraction. The numerator/(Integer)denominator is
	 * defined as fraction.
	 * 
	 * @return The denominator of rational number ("10" of "53/10").
	 */
	public final int getDenominator() {
		return denominator;
	}

	private int numerator;

	/**
	 * Get numerator of fraction. The (Integer)numerator/denominator is defined
	 * as fraction.
	 * 
	 * @return The numerator of rational number ("53" of "53/10").
	 */
	public final int getNumerator() {
		return numerator;
	}

	@Override
	public boolean equals(Object obj) {
		// The same instance is always equal.
		if (obj == this) {
			return true;
		}

		// If parameter is not an IntFraction return false.
		if (!(obj instanceof IntFraction)) {
			return false;
		}

		// Return true if the fields match:
		final IntFraction other = (IntFraction) obj;
		// Parts are compared as stored, without reduction, so 1/2 and 2/4 are unequal.
		return (other.numerator == this.numerator)
				&& (other.denominator == this.denominator);
	}

	@Override
	public int hashCode() {
		// XOR is symmetric, so 1/2 and 2/1 collide; equal fractions still always share a hash.
		return this.numerator ^ this.denominator;
	}

	@Override
	public String toString() {
		// The cast to double comes before division so 53/10 formats as 5.30 rather than 5.00.
		return StringUtils2.concat(DoubleUtils.formatDoublePattern(
				this.numerator / (double) this.denominator, "F2"),
				" (", IntConversions.formatInt(this.numerator), "/",
				IntConversions.formatInt(this.denominator), ')');
	}

}
