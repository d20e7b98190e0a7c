/*
 * Large pose record made of independent fields that are set and read one at a time; no method
 * computes, checks or ties fields together. References to Box, ElementRef, FloatSection,
 * FloatHolder and two Link2 values are kept as passed, so an object shared with another holder
 * changes for both, and each starts as null. Numeric fields start at zero. Joint holds a Pose
 * through setPose.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Box;

public final class Pose extends PsdNode {
    // Pen start cap.
    private int count;
    // Line join.
    private int mode;
    // Line style.
    private int length;
    // Dashed line cap.
    private int stride;
    // Dash offset.
    private float angle;
    // Pen alignment.
    private int size;
    // Custom end cap.
    private Link2 bitmap;
    /**
     * Index, id, order, layer, mask and flags are plain ints stored unchecked; nothing keeps id
     * unique or order within a range.
     */
    private int index;
    private int id;
    /**
     * Kept by reference, the same way Binding keeps its Box.
     */
    private Box box;
    private int order;
    private int flags;
    private float weight;
    /**
     * Held as passed and returned as is; null until setElement runs.
     */
    private ElementRef element;
    private int mask;
    private float scale;
    /**
     * Null until setSection; the value is not copied.
     */
    private FloatSection section;
    /**
     * Link and bitmap share the Link2 type but are separate slots: setLink never touches bitmap,
     * and setBitmap never touches link.
     */
    private Link2 link;
    private FloatHolder holder;
    private int layer;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final ElementRef getElement() {
        return element;
    }

    public final int getId() {
        return id;
    }

    public final void setBox(Box box) {
        this.box = box;
    }

    public final int getOrder() {
        return order;
    }

    public final Box getBox() {
        return box;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final float getWeight() {
        return weight;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    public final void setElement(ElementRef element) {
        this.element = element;
    }

    public final int getMask() {
        return mask;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final FloatSection getSection() {
        return section;
    }

    public final void setSection(FloatSection section) {
        this.section = section;
    }

    public final Link2 getLink() {
        return link;
    }

    public final void setLink(Link2 link) {
        this.link = link;
    }

    public final FloatHolder getHolder() {
        return holder;
    }

    public final void setHolder(FloatHolder holder) {
        this.holder = holder;
    }

    public final int getLayer() {
        return layer;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final int getStride() {
        return this.stride;
    }

    public final void setStride(int value) {
        this.stride = value;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void setAngle(float value) {
        this.angle = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final Link2 getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Link2 value) {
        this.bitmap = value;
    }
}
