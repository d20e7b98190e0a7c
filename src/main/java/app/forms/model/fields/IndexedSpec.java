package app.forms.model.fields;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Element record holding an index and its own transform rectangle.
 */
public final class IndexedSpec extends ElementBase {
    private int index;
    private final Rectangle2 transform = new Rectangle2();

    public IndexedSpec(BaseSpec spec) {
        super(spec);
    }

    public final void applyTransform(Rectangle2 rect) {
        // Copies into the existing rectangle; getTransform returns that same instance, so callers
        // can change it.
        rect.copyTo(this.transform);
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final Rectangle2 getTransform() {
        return this.transform;
    }

    public final int getIndex() {
        return this.index;
    }
}
