package app.forms.imaging.internal.core.curves;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * The straight line through two points, held as the equation a·x + b·y + c = 0. A vertical
 * line has b = 0, a horizontal one a = 0.
 */
public class LineSegment {
    public final float a;
    public final float b;
    public final float c;

    public LineSegment(FloatPoint p1, FloatPoint p2) {
        // For example, p1 = (0,0) and p2 = (2,2) give a = -2, b = 2, c = 0, which is the line y =
        // x.
        a = p1.getY() - p2.getY();
        b = p2.getX() - p1.getX();
        c = p1.getX() * p2.getY() - p2.getX() * p1.getY();
    }

    public final boolean isVertical() {
        return b == 0;
    }

    public final boolean isHorizontal() {
        return a == 0;
    }

    /** The y of the line at x; not finite for a vertical line. */
    public final double yAt(double x) {
        return -(a * x + c) / b;
    }

    /** The point where this line crosses other, or null when the two are parallel. */
    public final FloatPoint intersect(LineSegment other) {
        float det = a * other.b - other.a * b;
        // The test is for exact zero, so nearly parallel lines give a point far off instead of
        // null.
        if (det == 0) {
            return null;
        }
        // This is Cramer's rule on the two line equations.
        return new FloatPoint((b * other.c - other.b * c) / det, (other.a * c - a * other.c) / det);
    }
}
