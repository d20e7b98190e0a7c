/*
 * Shifts one outline point's x coordinate by a value and marks that point touched; combine returns
 * its first argument.
 */
package app.forms.fonts.core;

final class AddCombiner extends ScalarFunction {

    @Override
    public final double combine(double first, double second) {
        return first;
    }


    @Override
    public final void applyTo(GlyphOutline path, int pos,
                              double value) {
        path.xs[pos] += value;
        path.touched[pos] = true;
    }
}
