/*
 * Mutable holder for four edge offsets, a depth, and the rotation, translation and optional skew
 * of a transform, all read and written through plain accessors. TextStyle keeps one as its bounds
 * and duplicates it with copy().
 */
package app.forms.engine.styles;

public final class Spacing {
    // Rotation in degrees, from a draw:transform.
    private float rotation;
    // Horizontal translation, from a draw:transform.
    private float translateX;
    // Vertical translation, from a draw:transform.
    private float translateY;
    // Horizontal skew, from a draw:transform; null when none was given.
    private Float skewX;
    // Vertical skew, from a draw:transform; null when none was given.
    private Float skewY;
    /**
     * The edges are separate values, and no method checks their sign or how they relate to each
     * other.
     */
    private float top;
    private float left;
    private float right;
    private float depth;
    private float bottom;

    public final void setTop(float f) {
        this.top = f;
    }

    public final void setLeft(float f) {
        this.left = f;
    }

    /**
     * Only left, right and top carry over; bottom, depth and every transform value keep their
     * default of 0 or null in the new instance.
     */
    public final Spacing copy() {
        Spacing borders = new Spacing();
        borders.left = this.left;
        borders.right = this.right;
        borders.top = this.top;
        return borders;
    }

    public final void setRight(float f) {
        this.right = f;
    }

    public final void setBottom(float f) {
        this.bottom = f;
    }

    public final void setDepth(float f) {
        this.depth = f;
    }

    public final float getTop() {
        return this.top;
    }

    public final float getDepth() {
        return this.depth;
    }

    public final float getRight() {
        return this.right;
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getBottom() {
        return this.bottom;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final void setRotation(float value) {
        this.rotation = value;
    }

    public final float getTranslateX() {
        return this.translateX;
    }

    public final void setTranslateX(float value) {
        this.translateX = value;
    }

    public final float getTranslateY() {
        return this.translateY;
    }

    public final void setTranslateY(float value) {
        this.translateY = value;
    }

    /**
     * Boxed so that an absent skew (null) differs from an explicit 0; unboxing a null result into
     * a float throws NullPointerException.
     */
    public final Float getSkewX() {
        return this.skewX;
    }

    public final void setSkewX(Float value) {
        this.skewX = value;
    }

    public final Float getSkewY() {
        return this.skewY;
    }

    public final void setSkewY(Float value) {
        this.skewY = value;
    }
}
