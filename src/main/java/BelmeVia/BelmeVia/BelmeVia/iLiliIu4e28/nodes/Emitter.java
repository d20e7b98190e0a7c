/*
 * Holds the settings of a BaseGeometry node: a texture, a bounds rectangle and eight integer
 * values, all set and read through plain accessors. The only constructor takes an existing Frame2
 * node and creates a fresh Rect2 for the bounds, so getBounds never returns null, while sprite
 * stays null until setSprite is called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;
import app.forms.imaging.drawing.Rect2;

public final class Emitter extends BaseGeometry {

    /**
     * These counters start at zero and are stored as given; no setter checks a range or a relation
     * such as min against limit.
     */
    private int min, total, limit, rate;
    private Texture sprite;
    private int frame, count, speed, delay;
    private Rect2 bounds;

    public Emitter(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final void setRate(int val) {
        this.rate = val;
    }

    public final void setCount(int val) {
        this.count = val;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getFrame() {
        return this.frame;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes to it show up in
     * this node.
     */
    public final Rect2 getBounds() {
        return this.bounds;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int val) {
        this.limit = val;
    }

    public final Texture getSprite() {
        return sprite;
    }

    public final int getMin() {
        return this.min;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTotal(int val) {
        this.total = val;
    }

    public final void setSpeed(int val) {
        this.speed = val;
    }

    public final int getRate() {
        return this.rate;
    }

    public final void setFrame(int val) {
        this.frame = val;
    }

    public final void setSprite(Texture val) {
        this.sprite = val;
    }

    /**
     * Hands this node's own bounds object to val.copyTo; the bounds reference is never replaced,
     * so a Rect2 obtained earlier from getBounds stays the one in use.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final void setDelay(int val) {
        this.delay = val;
    }

    public final void setMin(int val) {
        this.min = val;
    }

}
