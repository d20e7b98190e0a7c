/*
 * Holds a fixed pair of x and y doubles, read through getters.
 */
package app.forms.fonts.core;

final class Vector2D {
    private double x;
    private double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }
}
