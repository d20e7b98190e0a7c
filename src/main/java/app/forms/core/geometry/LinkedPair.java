/*
 * A point pair with two extra control points, one belonging to each end. The endpoints go to
 * PointPair, and each control point is held in its own field with a getter.
 */
package app.forms.core.geometry;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.PointPair;

public final class LinkedPair extends PointPair {
    private final FloatPoint firstControl;
    private final FloatPoint secondControl;

    /**
     * f1 and s2 become the base pair's ends via duplicate; f12 and s1 are written with copyInto
     * into newly made points.
     */
    public LinkedPair(FloatPoint f1, FloatPoint f12, FloatPoint s1, FloatPoint s2) {
        super(f1.duplicate(), s2.duplicate());
        this.firstControl = new FloatPoint();
        this.secondControl = new FloatPoint();
        f12.copyInto(this.firstControl);
        s1.copyInto(this.secondControl);
    }

    public final FloatPoint getFirstControl() {
        return this.firstControl;
    }

    public final FloatPoint getSecondControl() {
        return this.secondControl;
    }
}
