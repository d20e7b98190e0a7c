/*
 * Scalar function bound to one projection vector: applyTo shifts a glyph point along the vector
 * and marks it touched and selected, while combine measures coordinates along that same vector.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.MathUtil;

final class LinearBlend extends ScalarFunction {
    private double norm;
    private UnitVector vector;

    public LinearBlend(UnitVector proj_vector) {
        this.vector = proj_vector;
        norm = MathUtil.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY());
    }

    @Override
    public final void applyTo(GlyphOutline glyph, int pointIndex, double value) {
        // The shift uses the raw vector components, not divided by norm, so vector (0, 2) with
        // value 3 moves the point by (0, 6).
        double dx = vector.getX() * value;
        double dy = vector.getY() * value;
        glyph.xs[pointIndex] += dx;
        glyph.ys[pointIndex] += dy;
        glyph.touched[pointIndex] = true;
        glyph.selected[pointIndex] = true;
    }

    // Projection of (x, y) onto the vector, divided by the vector's length.
    @Override
    public final double combine(double x, double y) {
        return (x * vector.getX() + y * vector.getY()) / norm;
    }
}
