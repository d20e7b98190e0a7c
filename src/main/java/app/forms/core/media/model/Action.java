/*
 * Plain mutable holder for float offset, scale, rotation, opacity and skew values plus a
 * visibility flag. Each getter and setter reads or writes one field directly, with no range checks
 * or clamping, and toString hands the whole object to ObjectDescriber.
 */
package app.forms.core.media.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;

public class Action implements ArithmeticDecoder {
    /**
     * Fields start at Java defaults, so a new instance has zero scale, zero opacity and visible
     * false until the setters run.
     */
    private float offsetX, offsetY;

    private float scaleX, scaleY;
    
    private float rotation, opacity, skew;
    
    private boolean visible;

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        rotation = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(float value) {
        opacity = value;
    }

    public final float getSkew() {
        return skew;
    }

    public final void setSkew(float value) {
        skew = value;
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

    @Override
    public String toString() {
        // The text comes entirely from ObjectDescriber, so its layout follows that helper rather
        // than this class.
        return ObjectDescriber.describe(this);
    }
}
