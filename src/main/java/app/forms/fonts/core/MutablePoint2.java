/*
 * A point with double coordinates that can be moved in place by translate or copied into an
 * independent instance.
 */
package app.forms.fonts.core;

public class MutablePoint2 implements MutablePoint {
    private double x;
    private double y;

    public MutablePoint2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    @Override
    public MutablePoint copy() {
        // The copy shares no state with this point, so translating one leaves the other unchanged.
        return new MutablePoint2(this.x, this.y);
    }

    // Moves the point by the given offsets.
    @Override
    public void translate(double dx, double dy) {
        this.x = this.x + dx;
        this.y = this.y + dy;
    }
}
