/*
 * RefWrapper subclass holding start and end Point2 values. Both are created up front and pass
 * through duplicate() on every set and get, and a null argument to either setter throws
 * NullPointerException.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class VectorPair extends RefWrapper {
    private Point2 end = new Point2();
    private Point2 start = new Point2();

    public final void setStart(Point2 p) {
        start = p.duplicate();
    }

    public final Point2 getStart() {
        return start.duplicate();
    }

    public final Point2 getEnd() {
        return end.duplicate();
    }

    public final void setEnd(Point2 p) {
        end = p.duplicate();
    }

}
