/*
 * Extends ElementBase with an int index and a transform rectangle that the spec owns for its whole
 * life.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class IndexedSpec extends ElementBase {
    private int index;
    private final FloatRectangle transform = new FloatRectangle();

    public IndexedSpec(BaseSpec spec) {
        super(spec);
    }

    public final void applyTransform(FloatRectangle rect) {
        // The values from rect are written into the existing transform through copyTo, so the
        // field object itself never changes.
        rect.copyTo(this.transform);
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    /**
     * This returns the stored instance itself, so changes made by the caller alter this spec's
     * transform.
     */
    public final FloatRectangle getTransform() {
        return this.transform;
    }

    public final int getIndex() {
        return this.index;
    }
}
