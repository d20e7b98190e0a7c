/*
 * A mutable point with double coordinates: translate shifts it in place by the given deltas, while
 * copy returns a separate DoublePoint2 whose later translation leaves the original untouched.
 */
package app.forms.fonts.core;

public class DoublePoint2 implements MutablePoint {
    private double pointX;
    private double pointY;

    public DoublePoint2(double x, double y) {
        this.pointX = x;
        this.pointY = y;
    }

    public double getX() {
        return this.pointX;
    }

    public double getY() {
        return this.pointY;
    }

    @Override
    public MutablePoint copy() {
        return new DoublePoint2(this.pointX, this.pointY);
    }

    @Override
    public void translate(double x, double y) {
        this.pointX += x;
        this.pointY += y;
    }
}
