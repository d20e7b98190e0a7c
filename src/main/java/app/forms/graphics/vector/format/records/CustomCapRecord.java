package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.PointF;

/**
 * Holds the settings of a custom line cap: radius, weight, ratio, offset and limit as floats, plus
 * flags, count, index and an enabled switch. It owns a start point and an end point. No value is
 * checked.
 */
public class CustomCapRecord extends SegmentBase {
    private float radius;
    private float weight;
    private boolean enabled;
    private float ratio;
    private int flags;
    private float offset;
    private int count;
    private float limit;
    private int index;
    /**
     * Both points are created here and never replaced. readStart and readEnd call copyTo on the
     * given point with these instances as the argument, so no outside point is kept.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    public final void setFlags(int value) {
        flags = value;
    }

    public final float getWeight() {
        return weight;
    }

    public final void setRadius(float value) {
        radius = value;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void readStart(PointF point) {
        point.copyTo(startPoint);
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setOffset(float value) {
        offset = value;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void readEnd(PointF point) {
        point.copyTo(endPoint);
    }

    public final float getOffset() {
        return offset;
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final void setLimit(float value) {
        limit = value;
    }

    public final int getCount() {
        return count;
    }

    public final int getIndex() {
        return index;
    }

    public final float getRatio() {
        return ratio;
    }

    public final float getRadius() {
        return radius;
    }
}
