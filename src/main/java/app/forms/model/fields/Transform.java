package app.forms.model.fields;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Origin and pivot are copied on every set and get, so callers never share the stored rectangles.
 */
public final class Transform extends ResourceBase {

    private int index;
    /**
     * Starts as a new rectangle so the getters work before any setter runs.
     */
    private Rectangle2 origin = new Rectangle2();
    private Rectangle2 pivot = new Rectangle2();

    public Transform(BaseSpec spec) {
        super(spec);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrigin(Rectangle2 value) {
        origin = value.copy();
    }

    public Rectangle2 getPivot() {
        return pivot.copy();
    }

    public int getIndex() {
        return index;
    }

    public Rectangle2 getOrigin() {
        return origin.copy();
    }

    public void setPivot(Rectangle2 value) {
        pivot = value.copy();
    }
}
