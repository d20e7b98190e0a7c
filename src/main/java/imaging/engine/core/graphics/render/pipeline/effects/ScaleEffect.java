/*
 * Draws a pie outline in bounds with the stroke supplied by the ContainerValue base. scaleX and
 * scaleY are passed to drawPieRect as the two float arguments after the rectangle.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.StyleConverter;

public class ScaleEffect extends ContainerValue {
    private float scaleX;
    private float scaleY;
    /**
     * Created once and filled by applyBoundsTo through copyTo, so getBounds keeps returning one
     * instance; both scale values default to 0.
     */
    private FloatRectangle bounds = new FloatRectangle();
    
    public FloatRectangle getBounds() {
        return bounds;
    }
    
    public void setScaleX(float f) {
        scaleX = f;
    }
    
    public float getScaleY() {
        return scaleY;
    }
    
    public void setScaleY(float f) {
        scaleY = f;
    }
    
    public float getScaleX() {
        return scaleX;
    }
    
    public void applyBoundsTo(FloatRectangle target) {
        target.copyTo(bounds);
    }
    
    @Override
    protected final void paintWith(RenderContext ctx, DashedStroke fill) {
        // Unlike PaintEffect, the bounds go straight through convertFill, with no Rect2 step and
        // no integer rounding.
        ctx.drawPieRect(fill, StyleConverter.convertFill(bounds), scaleX, scaleY);
    }
}
