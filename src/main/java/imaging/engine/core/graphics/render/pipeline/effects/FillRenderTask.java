/*
 * Fills the stored rectangle with the paint that the base class builds from its owner.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.imaging.drawing.FloatRectangle;

public class FillRenderTask extends AbstractRenderTask {
    /**
     * This field is never replaced: applyFill writes the argument into it via copyTo, and getFill
     * returns this same object. Edits to the returned rectangle therefore change what gets filled.
     */
    private FloatRectangle fill = new FloatRectangle();

    public void applyFill(FloatRectangle rectangle2) {
        rectangle2.copyTo(fill);
    }

    public FloatRectangle getFill() {
        return fill;
    }

    @Override
    protected final void paintInto(RenderContext renderContext, TransformablePaint paint) {
        renderContext.fillRectangleRect(paint, StyleConverter.convertFill(fill));
    }
}
