/*
 * Plain data holder filled through setters and read back through getters; no method computes,
 * checks or links anything. The start and end points are created in the constructor and never
 * replaced, so they are never null. The layerSet reference starts as null and every number starts
 * at zero until set. Body is an Entity, as Camera is.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

public final class Body extends Entity {
    // Base inset of the custom line cap.
    private float weight;
    // Stroke start cap.
    private int code;
    // Stroke end cap.
    private int size;
    // Stroke join.
    private int offset;
    // Stroke miter limit.
    private float scale;
    // Width scale.
    private float bias;
    /**
     * Radius through flags are stored exactly as given; no setter checks a range or ties mode,
     * count, index and flags to each other.
     */
    private float radius;
    private int style;
    /**
     * The LayerSet passed in is kept as the same instance, so changes made through any other
     * holder of it show up here too.
     */
    private LayerSet layerSet;
    private int mode;
    private int count;
    private int index;
    private float angle;
    private float length;
    private int flags;
    /**
     * Allocated once in the constructor and never reassigned, which is why getStart and getEnd can
     * hand out the live points.
     */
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
     * Returns the internal point itself, so writing to the result changes this Body's start
     * without calling any setter.
     */
    public final FloatPoint getStart() {
        return start;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Hands the stored end point to the argument's copyInto; FloatPoint.copyInto decides which
     * object receives the values, and the end field keeps its identity either way.
     */
    public final void copyEndInto(FloatPoint floatPoint) {
        floatPoint.copyInto(end);
    }

    /**
     * Works like copyEndInto but passes the stored start point to the argument's copyInto.
     */
    public final void copyStartInto(FloatPoint floatPoint) {
        floatPoint.copyInto(start);
    }

    public final int getMode() {
        return mode;
    }

    public final float getLength() {
        return length;
    }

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

    public final float getWeight() {
        return this.weight;
    }

    public final void setWeight(float value) {
        this.weight = value;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int value) {
        this.code = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float value) {
        this.scale = value;
    }

    public final float getBias() {
        return this.bias;
    }

    public final void setBias(float value) {
        this.bias = value;
    }
}
