/*
 * Fills a pie shape in a rectangle with the paint supplied by the AbstractRenderTask base. offsetX
 * and offsetY are passed to fillPieRect as the two float arguments after the rectangle.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.StyleConverter;

public class OffsetEffect extends AbstractRenderTask {
    private float offsetX;
    private float offsetY;
    /**
     * Created once and never reassigned. applyBoundsTo passes it as the copyTo target, so
     * getBounds keeps returning the same instance; both offsets default to 0.
     */
    private FloatRectangle bounds = new FloatRectangle();
    
    public float getOffsetX() {
        return offsetX;
    }
    
    public void setOffsetX(float f) {
        offsetX = f;
    }
    
    public void setOffsetY(float f) {
        offsetY = f;
    }
    
    public FloatRectangle getBounds() {
        return bounds;
    }
    
    public float getOffsetY() {
        return offsetY;
    }
    
    public void applyBoundsTo(FloatRectangle output) {
        output.copyTo(bounds);
    }
    
    @Override
    protected final void paintInto(RenderContext ctx, TransformablePaint xform) {
        // fillPieRect takes integer bounds, so the float rectangle is first converted and then
        // rounded by fromRectangle2DRounded.
        IntRectangle rect = IntRectangle.fromRectangle2DRounded(StyleConverter.convertFill(bounds));
        ctx.fillPieRect(xform, rect, offsetX, offsetY);
    }
}
