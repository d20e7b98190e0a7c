/*
 * Holds a rectangle as two corner points (x0, y0) and (x1, y1), each a long with its own getter
 * and setter.
 */
package app.forms.core.imaging.jpeg2000.codestream;

class BoundingBox {


    /**
     * The setters do not check that x0 ≤ x1 or y0 ≤ y1, so callers must keep the corners in order.
     */
    private long x0;
    private long y0;
    private long x1;
    private long y1;

    public final long getX1() {
        return x1;
    }

    public final long getX0() {
        return x0;
    }

    public final void setX0(long value) {
        x0 = value;
    }

    public final long getY0() {
        return y0;
    }

    public final void setX1(long value) {
        x1 = value;
    }

    public final void setY1(long value) {
        y1 = value;
    }

    public final long getY1() {
        return y1;
    }

    public final void setY0(long value) {
        y0 = value;
    }
}
