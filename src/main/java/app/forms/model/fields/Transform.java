/*
 * Resource holding an int index and two rectangles, origin and pivot. Both rectangles go through
 * copy() when set and again when read, and the setters replace the stored field instead of
 * updating it. To change a stored rectangle, a caller must pass a new one to the setter.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class Transform extends ResourceBase {

    private int index;
    private FloatRectangle origin = new FloatRectangle();
    private FloatRectangle pivot = new FloatRectangle();

    public Transform(BaseSpec spec) {
        super(spec);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrigin(FloatRectangle value) {
        // A null value throws NullPointerException here, and origin keeps its previous rectangle.
        origin = value.copy();
    }

    public FloatRectangle getPivot() {
        return pivot.copy();
    }

    public int getIndex() {
        return index;
    }

    public FloatRectangle getOrigin() {
        return origin.copy();
    }

    public void setPivot(FloatRectangle value) {
        pivot = value.copy();
    }
}
