/*
 * Stores the direction of (u, v) scaled to length 1: (3, 4) gives (0.6, 0.8), while (0, 0) divides
 * zero by zero and gives NaN.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.MathUtil;

final class UnitVector {
    public final void set(double u, double v) {
        double length = MathUtil.sqrt(u * u + v * v);
        x = u / length;
        y = v / length;
    }
    private double x;

    public final double getX() {
        return x;
    }
    public final double getY() {
        return y;
    }
    private double y;

}
