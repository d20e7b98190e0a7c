/*
 * Strokes the outline of region with the stroke that the ContainerValue base passes to paintWith.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.StyleConverter;

public class PaintEffect extends ContainerValue {
    
    private FloatRectangle region = new FloatRectangle();
    
    public void setRegion(FloatRectangle input) {
        // Calls copyTo instead of storing input, so region stays the instance created with the
        // object and getRegion returns that one instance.
        input.copyTo(region);
    }
    
    public FloatRectangle getRegion() {
        return region;
    }
    
    @Override
    protected final void paintWith(RenderContext ctx, DashedStroke fill) {
        // region is wrapped as a Rect2 and converted to a stroke rectangle before
        // drawRectangleRect.
        ctx.drawRectangleRect(fill, StyleConverter.convertStroke(Rect2.fromRect(region)));
    }
}
