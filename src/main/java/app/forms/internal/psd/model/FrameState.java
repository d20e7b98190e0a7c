/*
 * Record holding frame values, a ResourceHolder and four further ints, each with a getter and
 * setter that pair one to one; nothing is validated or derived. The bounds rectangle is never
 * reassigned after construction, so getBounds hands out the live instance and copyBoundsTo passes
 * it to FloatRectangle.copyTo. The ResourceHolder is stored by reference and read back through
 * getData.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatRectangle;

/**
 * Frame record holding a delay, count, offset and length plus a bounds rectangle; bounds starts as
 * an empty FloatRectangle rather than null.
 */
public final class FrameState extends PsdRecord {
    // Brush data flags of a linear gradient: which optional data follow.
    private int first;
    // Wrap mode.
    private int second;
    // Start colour, ARGB.
    private int offsets;
    // End colour, ARGB.
    private int coords;
    /**
     * Null until setResourceHolder is called; there is no getter named after it, only getData.
     */
    private ResourceHolder resourceHolder;
    /**
     * Delay, count, offset and length are independent ints; none is checked against the bounds or
     * against the others.
     */
    private int delay;
    private int count;
    private int offset;
    private int length;
    /**
     * Never reassigned, which lets getBounds return it directly: a caller that changes the result
     * changes this record.
     */
    private FloatRectangle bounds;

    public FrameState() {
        bounds = new FloatRectangle();
    }

    public final int getLength() {
        return length;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Passes the held rectangle to the argument's copyTo; FloatRectangle.copyTo decides the
     * direction of the copy, and bounds keeps its identity either way.
     */
    public final void copyBoundsTo(FloatRectangle rectangle2) {
        rectangle2.copyTo(bounds);
    }

    public final void setResourceHolder(ResourceHolder resourceHolder) {
        this.resourceHolder = resourceHolder;
    }

    public final int getCount() {
        return count;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Returns whatever setResourceHolder last stored, or null if it was never called.
     */
    public final ResourceHolder getData() {
        return resourceHolder;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getDelay() {
        return delay;
    }

    public final FloatRectangle getBounds() {
        return bounds;
    }

    public final int getFirst() {
        return this.first;
    }

    public final void setFirst(int value) {
        this.first = value;
    }

    public final int getSecond() {
        return this.second;
    }

    public final void setSecond(int value) {
        this.second = value;
    }

    public final int getOffsets() {
        return this.offsets;
    }

    public final void setOffsets(int value) {
        this.offsets = value;
    }

    public final int getCoords() {
        return this.coords;
    }

    public final void setCoords(int value) {
        this.coords = value;
    }
}
