/*
 * Holds seven float values and one boolean flag as mutable state. Each field has a final getter
 * and setter that store or return the value unchanged, with nothing derived or checked.
 */
package app.forms.core.media.model;

import app.forms.engine.handlers.FilterHandler;

/**
 * Ellipse figure of a drawing: four lengths in drawing units, three angles in radians (read with
 * readRotation) and one flag. Plain values, no checks.
 */
public class FloatAttributes extends FilterHandler implements ArithmeticDecoder {
    /**
     * Each float field starts at 0.0f by Java default, so scaleX and scaleY read zero, not one,
     * until set.
     */
    private float offsetX;
    private float offsetY;
    private float scaleX;
    private float scaleY;
    private float skew;
    private float rotation;
    private float opacity;
    /**
     * Starts false by Java default, so isVisible returns false until setVisible(true) is called.
     */
    private boolean visible;

    /**
     * The accessors are final, so a subclass cannot change how a value is stored or read.
     */
    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final float getSkew() {
        return skew;
    }

    public final void setSkew(float value) {
        skew = value;
    }

    public final float getRotation() {
        return rotation;
    }

    /**
     * Stores the value as given: no wrapping into a range, and NaN or infinity are kept as is.
     */
    public final void setRotation(float value) {
        rotation = value;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(float value) {
        opacity = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }
}
