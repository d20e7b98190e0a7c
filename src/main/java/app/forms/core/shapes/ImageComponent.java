package app.forms.core.shapes;

import app.forms.core.drawing.TrueTypeFont;

/**
 * Abstract base whose copy constructor only forwards to the superclass.
 */
public abstract class ImageComponent extends TrueTypeFont {
    protected ImageComponent() {

    }

    protected ImageComponent(ImageComponent other) {
        super(other);
    }
}
