package app.forms.core.geometry;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.PointPair;

public final class LinkedPair extends PointPair {
    private final FloatPoint first2;
    private final FloatPoint second2;

    /**
     * Keeps f1 and s2 as the base pair's ends; f12 and s1 are the extra inner points.
     */
    public LinkedPair(FloatPoint f1, FloatPoint f12, FloatPoint s1, FloatPoint s2) {
        // Copies are taken so later changes to the arguments do not affect this pair.
        super(f1.duplicate(), s2.duplicate());
        this.first2 = new FloatPoint();
        this.second2 = new FloatPoint();
        f12.copyInto(this.first2);
        s1.copyInto(this.second2);
    }

    public final FloatPoint getFirst2() {
        return this.first2;
    }

    public final FloatPoint getSecond2() {
        return this.second2;
    }
}
