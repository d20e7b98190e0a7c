/*
 * Element holding an int index, a width, a height and an anchor rectangle. Only height is
 * range-checked: a negative value throws ArgumentOutOfRangeException, while width accepts any
 * float, including negatives.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.drawing.FloatRectangle;

public final class Scale extends ElementBase {

    private int index;
    private float width;
    private float height;
    private FloatRectangle anchor = new FloatRectangle();

    public Scale(BaseSpec spec) {
        super(spec);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setIndex(int value) {
        index = value;
    }

    public void applyTo(FloatRectangle value) {
        // anchor is never reassigned; value.copyTo is called with the owned anchor, and getAnchor
        // hands out that same object. A null value throws NullPointerException.
        value.copyTo(anchor);
    }

    public int getIndex() {
        return index;
    }

    public FloatRectangle getAnchor() {
        return anchor;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        // Zero is allowed. Both -0.0F and NaN also pass, because neither compares less than 0.0F.
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        height = value;
    }
}
