/*
 * A Renderer that ignores the rectangle and, on each render call, returns a new SolidBrush of the
 * color given at construction.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.imaging.drawing.FloatRectangle;

public class LayerFactory implements Renderer {
    private final Color2 source;

    public LayerFactory(Color2 source) {
        this.source = source;
    }

    @Override
    public final Brush render(FloatRectangle rect) {
        return new SolidBrush(source);
    }
}
