package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.PointF;

/**
 * Holds an array of points and a count set separately, and nothing checks that they agree.
 */
public final class IccProfile extends Marker {
    private PointF[] points;
    private int count;

    public final void setPoints(PointF[] value) {
        points = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final PointF[] getPoints() {
        return points;
    }
}
