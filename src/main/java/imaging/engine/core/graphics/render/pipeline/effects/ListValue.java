package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

/**
 * Fills the stored rectangle with a paint.
 */
public class ListValue extends AbstractRenderTask {
    /**
     * Shared by reference through copy(); callers mutating it change the filled area.
     */
    private FloatRectangle value = new FloatRectangle();

    /**
     * Copies the given rectangle into the stored one.
     *
     * @param out source rectangle
     */
    public void copyValueInto(FloatRectangle out) {
        // Copies the argument into the stored rectangle; the argument itself is only read.
        out.copyTo(this.value);
    }

    /**
     * Returns the stored rectangle.
     *
     * @return shared rectangle instance
     */
    public FloatRectangle copy() {
        return this.value;
    }

    @Override
    protected final void paintInto(RenderContext context, TransformablePaint paint) {
        // Conversion happens per paint, so no converted rectangle is cached between calls.
        context.fillEllipseRect(paint, StyleConverter.convertFill(this.value));
    }
}
