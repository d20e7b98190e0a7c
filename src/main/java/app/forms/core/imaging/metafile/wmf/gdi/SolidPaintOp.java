/*
 * Paint operation that sets one colour, passed through the element's colour resolution, as the
 * current paint. A null colour becomes fully transparent black, so getColor never returns null.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.graphics.metafile.core.render.AbstractElement;
import java.awt.Color;

public final class SolidPaintOp extends DrawOp {
    private static Color clearColor = new Color(0, 0, 0, 0);
    private Color color;

    public SolidPaintOp(Color color) {
        this.color = color == null ? clearColor : color;
    }

    @Override
    public final void apply(AbstractElement canvas) {
        canvas.getGraphics().setPaint(canvas.resolveColor(this.color));
    }

    @Override
    public final Object copy() {
        return new SolidPaintOp(this.color);
    }

    public final Color getColor() {
        return this.color;
    }
}
