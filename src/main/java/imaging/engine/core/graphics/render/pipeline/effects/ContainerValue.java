package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.bridge.GraphicsConverter;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.RasterImage;
import app.forms.engine.graphics.base.convert.ContentStreamBuilder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.system.graphics.core.drawing2d.PathStroke;

/**
 * Base task for shapes painted with a stroke built from a pen.
 */
public abstract class ContainerValue extends ImageEffect {
    /**
     * Must be set before painting; applyToRaster dereferences it without a null check.
     */
    private Pen pen;

    /**
     * Sets the pen used for stroke rendering.
     *
     * @param pen pen instance
     */
    public void setPen(Pen pen) {
        this.pen = pen;
    }

    @Override
    protected final void applyToRaster(RasterImage image, BufferedBitmap paint, RenderContext context) {
        Pen pen = this.pen;
        // A new stroke is built on every paint, so pen changes apply to the next paint.
        DashedStroke stroke = new DashedStroke(GraphicsConverter.toAnnotationObject(pen.getOwner()), pen.getScale());
        stroke.setFillRule(pen.getFillRule());
        stroke.setEndCap(pen.getEndCap());
        stroke.setWidth(pen.getWidth());
        stroke.setMiterLimit(pen.getMiterLimit());
        stroke.setLineMode(pen.getLineMode());
        stroke.setDashOffset(pen.getDashOffset());
        stroke.setStartCap(pen.getStartCap());
        stroke.setLineJoin(pen.getLineJoin());
        // An empty or null pattern leaves the stroke's dash array unset, keeping its solid
        // default.
        if (pen.getDashPattern() != null && pen.getDashPattern().length > 0) {
            int length = pen.getDashPattern().length;
            // Copied so the stroke never shares the pen's array; later edits to the pen do not
            // alter it.
            float[] array = new float[length];
            System.arraycopy(pen.getDashPattern(), 0, array, 0, length);
            stroke.setDashArray(array);
        }
        // End decoration built from getEndType's X and Y paths plus its width and height.
        if (pen.getEndType() != null) {
            stroke.setEndType(new PathStroke(
                    ContentStreamBuilder.buildPage(pen.getEndType().getX()),
                    ContentStreamBuilder.buildPage(pen.getEndType().getY()),
                    pen.getEndType().getWidth(),
                    pen.getEndType().getHeight()));
        }

        // Start decoration comes from getDashType, mirroring the end handling above.
        if (pen.getDashType() != null) {
            stroke.setStartType(new PathStroke(
                    ContentStreamBuilder.buildPage(pen.getDashType().getX()),
                    ContentStreamBuilder.buildPage(pen.getDashType().getY()),
                    pen.getDashType().getWidth(),
                    pen.getDashType().getHeight()));
        }

        try {
            // The stroke is disposed after painting even when the subclass throws.
            paintWith(context, stroke);
        } finally {
            stroke.dispose();
        }
    }

    /**
     * Returns the configured pen.
     *
     * @return pen instance
     */
    public Pen getPen() {
        return this.pen;
    }

    /**
     * Subclasses paint their geometry with the configured stroke.
     *
     * @param context active render context
     * @param stroke  stroke definition that mirrors the pen
     */
    protected abstract void paintWith(RenderContext context, DashedStroke stroke);
}
