package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

/**
 * Owns its own FloatRectangle; callers copy into it rather than replacing it.
 */
public final class ElementField extends ElementBase {
    private FloatRectangle element = new FloatRectangle();

    public ElementField(BaseSpec other) {
        super(other);
    }

    public final void applyElement(FloatRectangle element) {
        // Copies into the owned rectangle, so the argument stays separate; a null argument throws
        // here.
        element.copyTo(this.element);
    }

    public final FloatRectangle getElement() {
        return element;
    }
}
