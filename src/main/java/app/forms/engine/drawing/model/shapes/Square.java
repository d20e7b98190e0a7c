/*
 * Models a square drawing element with one side length and a fill flag. It is passed to visitors
 * only while visible. Its rectangle is built from its position, with the side length used as both
 * width and height.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;

@ExportedType
public class Square extends BaseElement
{
    private boolean filled;
    private float size;

    @Override
    public void accept(final VisitorAdapter visitorAdapter) {
        // Hidden squares are skipped, so the visitor never receives them.
        if (this.isVisible()) {
            visitorAdapter.visitSpan(this);
        }
    }

    @Override
    public FloatRectangle createState() {
        // A size of 5 gives a 5-by-5 rectangle at the current position.
        return new FloatRectangle(this.getPosition(), new FloatSize(this.size, this.size));
    }

    public void setFilled(final boolean filled) {
        this.filled = filled;
    }

    public boolean isFilled() {
        return this.filled;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(final float size) {
        this.size = size;
    }
}
