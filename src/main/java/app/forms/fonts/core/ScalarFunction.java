/*
 * Abstract contract: adjust an outline entry by index, or combine two doubles.
 */
package app.forms.fonts.core;

abstract class ScalarFunction {
	public abstract void applyTo(GlyphOutline path, int index, double move);

	public abstract double combine(double prev, double descRef);
}
