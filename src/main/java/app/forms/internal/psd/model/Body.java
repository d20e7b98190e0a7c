package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

/**
 * Entity with start and end points created eagerly, so neither is null at start.
 */
public final class Body extends Entity {
    private float radius;
    private int style;
    /**
     * May be null until setLayerSet is called.
     */
    private LayerSet layerSet;
    private int mode;
    private int count;
    private int index;
    private float angle;
    private float length;
    private int flags;
    private FloatPoint start;
    private FloatPoint end;

    public Body() {
        start = new FloatPoint();
        end = new FloatPoint();
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setLayerSet(LayerSet layerSet) {
        this.layerSet = layerSet;
    }

    /**
     * Returns the live point; edits change this body's start.
     */
    public final FloatPoint getStart() {
        return start;
    }

    public final int getCount() {
        return count;
    }

    public final void copyEndInto(FloatPoint floatPoint) {
        floatPoint.copyInto(end);
    }

    public final void copyStartInto(FloatPoint floatPoint) {
        floatPoint.copyInto(start);
    }

    public final int getMode() {
        return mode;
    }

    public final float getLength() {
        return length;
    }

    /**
     * Returns the live point; edits change this body's end.
     */
    public final FloatPoint getEnd() {
        return end;
    }

    public final int getStyle() {
        return style;
    }

    public final float getRadius() {
        return radius;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getIndex() {
        return index;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final LayerSet getLayerSet() {
        return layerSet;
    }

    public final int getFlags() {
        return flags;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLength(float length) {
        this.length = length;
    }
}
