/*
 * Holds layout state for a BaseGeometry node: an actor texture, a child Box, two offsets and a
 * pivot, an edge set (top, left, bottom, right), a clip edge set and its own bounds rectangle.
 * Edge and clip values can be set one at a time or filled together from a Rect2 through loadBounds
 * and loadClip. Both constructors create bounds, and its reference is only handed on through
 * applyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Rect2;

public final class Stage extends BaseGeometry {

    /**
     * These start at zero and are stored as given.
     */
    private int offsetX, offsetY, pivot;
    /**
     * Stays null until setActor is called.
     */
    private Texture actor;
    /**
     * Only the no-argument constructor creates this, so a Stage built from a Frame2 node returns
     * null from getChild until setChild is called.
     */
    private Box child;
    /**
     * Plain integers with no ordering enforced; bottom may be less than top.
     */
    private int top, left, bottom, right;
    private int clipTop, clipLeft, clipBottom, clipRight;
    private Rect2 bounds;

    public Stage() {
        super(77);
        this.child = new Box();
        this.bounds = new Rect2();
    }

    public Stage(Frame2 node) {
        super(node);
        this.bounds = new Rect2();
    }

    public final void setActor(Texture val) {
        this.actor = val;
    }

    public final Box getChild() {
        return this.child;
    }

    public final int getClipTop() {
        return this.clipTop;
    }

    public final int getLeft() {
        return this.left;
    }

    public final Rect2 getBounds() {
        return this.bounds;
    }

    /**
     * Copies the rectangle's left, y, width and height into left, top, right and bottom as they
     * are, with no arithmetic: a rectangle with left 10 and width 40 leaves left 10 and right 40.
     * b must not be null.
     */
    public final void loadBounds(Rect2 b) {
        this.left = b.getLeft();
        this.top = b.getY();
        this.right = b.getWidth();
        this.bottom = b.getHeight();
    }

    public final void setOffsetX(int val) {
        this.offsetX = val;
    }

    public final void setTop(int val) {
        this.top = val;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getClipRight() {
        return this.clipRight;
    }

    public final void setChild(Box val) {
        this.child = val;
    }

    /**
     * Fills the clip edges the same way: clipLeft from getLeft, clipTop from getY, clipRight from
     * getWidth and clipBottom from getHeight, each taken as it is.
     */
    public final void loadClip(Rect2 c) {
        this.clipLeft = c.getLeft();
        this.clipTop = c.getY();
        this.clipRight = c.getWidth();
        this.clipBottom = c.getHeight();
    }

    public final void setClipBottom(int val) {
        this.clipBottom = val;
    }

    public final Texture getActor() {
        return this.actor;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final int getClipBottom() {
        return this.clipBottom;
    }

    public final void setPivot(int val) {
        this.pivot = val;
    }

    public final void setLeft(int val) {
        this.left = val;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setOffsetY(int val) {
        this.offsetY = val;
    }

    public final void setClipLeft(int val) {
        this.clipLeft = val;
    }

    public final int getRight() {
        return this.right;
    }

    /**
     * Passes this node's bounds object to val.copyTo; the reference never changes, so Rect2
     * objects obtained earlier from getBounds stay current.
     */
    public final void applyTo(Rect2 val) {
        val.copyTo(this.bounds);
    }

    public final int getClipLeft() {
        return this.clipLeft;
    }

    public final int getPivot() {
        return this.pivot;
    }

    public final void setClipTop(int val) {
        this.clipTop = val;
    }

    public final void setBottom(int val) {
        this.bottom = val;
    }

    public final void setRight(int val) {
        this.right = val;
    }

    public final void setClipRight(int val) {
        this.clipRight = val;
    }

}
