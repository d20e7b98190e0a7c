/*
 * Shifts a point's y coordinate by a value and marks it selected; combine keeps the later value.
 */
package app.forms.fonts.core;

final class LinearInterpolator2 extends ScalarFunction
{
    @Override
    public final void applyTo(GlyphOutline source, int index, double value)
    {
        source.ys[index] += value;
        source.selected[index] = true;
    }

    @Override
    public final double combine(double a, double b)
    {
        return b;
    }
}
