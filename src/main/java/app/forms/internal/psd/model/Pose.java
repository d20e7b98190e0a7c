package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Box;

/**
 * Pose node; all reference fields start null and all numbers start at zero until set.
 */
public final class Pose extends PsdNode {
    private int index;
    private int id;
    /**
     * The box is stored and returned by reference, not copied.
     */
    private Box box;
    private int order;
    private int flags;
    /**
     * Weight and scale are floats, while index, id, order, flags, mask and layer are ints.
     */
    private float weight;
    private ElementRef element;
    private int mask;
    private float scale;
    private FloatSection section;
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

    /**
     * Keeps the caller's Box, so later edits by the caller show in this pose.
     */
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
}
