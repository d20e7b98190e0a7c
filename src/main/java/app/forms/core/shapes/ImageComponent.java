/*
 * Abstract image options base whose constructors only defer to AbstractImageOptions; the protected
 * one passes another instance to the superclass copy constructor.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;

public abstract class ImageComponent extends AbstractImageOptions {
    protected ImageComponent() {

    }

    protected ImageComponent(ImageComponent other) {
        super(other);
    }
}
