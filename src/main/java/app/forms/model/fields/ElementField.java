package app.forms.model.fields;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Owns its own Rectangle2; callers copy into it rather than replacing it.
 */
public final class ElementField extends ElementBase {
    private Rectangle2 element = new Rectangle2();

    public ElementField(BaseSpec other) {
        super(other);
    }

    public final void applyElement(Rectangle2 element) {
        // Copies into the owned rectangle, so the argument stays separate; a null argument throws
        // here.
        element.copyTo(this.element);
    }

    public final Rectangle2 getElement() {
        return element;
    }
}
