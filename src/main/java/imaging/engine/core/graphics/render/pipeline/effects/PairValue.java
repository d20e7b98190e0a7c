package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;

/**
 * Paints the stored rectangle with the stroke built from the pen.
 */
public class PairValue extends ContainerValue {
    /**
     * The returned instance is this field itself, so edits through copy() change what paintWith
     * draws.
     */
    private FloatRectangle value = new FloatRectangle();

    /**
     * Copies the given rectangle into the stored one.
     *
     * @param out source rectangle
     */
    public void copyValueInto(FloatRectangle out) {
        // Despite the parameter name, data flows from the argument into the stored rectangle; the
        // argument is left unchanged.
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
    protected final void paintWith(RenderContext context, DashedStroke stroke) {
        // The rectangle is converted on every paint, so later edits to the stored value take
        // effect.
        context.drawEllipseRect(stroke, StyleConverter.convertFill(this.value));
    }
}
