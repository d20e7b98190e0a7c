/*
 * A Label subtype with no behavior of its own; both constructors delegate.
 */
package app.forms.engine.drawing.model.shapes;

public class ImageRenderer extends Label
{
    public ImageRenderer() {
    }

    public ImageRenderer(String text) {
        super(text);
    }
}
