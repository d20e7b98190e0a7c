package app.forms.fonts.core;

final class ValuePair
{
	public double value;
	/**
	 * Mutable holder pairing a double with a BoundingBox; both fields start at 0 and null.
	 */
	public BoundingBox bounds;
}
