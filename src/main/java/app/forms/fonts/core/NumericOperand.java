/*
 * Mutable holder pairing a double value with an int index; neither field is checked.
 */
package app.forms.fonts.core;

final class NumericOperand
{
	public double value;
	public int index;
}
