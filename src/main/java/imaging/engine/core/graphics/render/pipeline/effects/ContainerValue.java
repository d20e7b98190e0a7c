package imaging.engine.core.graphics.render.pipeline.effects;

import pdf.chart.PdfSignatureUtils;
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
        DashedStroke stroke = new DashedStroke(PdfSignatureUtils.toAnnotationObject(pen.getOwner()), pen.getScale());
        // Pen's fields as the serializers fill them: scale is the width (given above), width the
        // dash offset, miterLength the miter limit, miterLimit the dash cap, fillRule the dash
        // style and lineMode the alignment.
        stroke.setDashStyle(pen.getFillRule());
        stroke.setEndCap(pen.getEndCap());
        stroke.setDashCap(pen.getMiterLimit());
        stroke.setMiterLimit(pen.getMiterLength());
        stroke.setAlignment(pen.getLineMode());
        stroke.setDashOffset(pen.getWidth());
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
            stroke.setDashPattern(array);
        }
        // End cap built from getEndType's start and end paths, steps (base cap) and weight (inset).
        if (pen.getEndType() != null) {
            stroke.setCustomEndCap(new PathStroke(
                    ContentStreamBuilder.buildPage(pen.getEndType().getStart()),
                    ContentStreamBuilder.buildPage(pen.getEndType().getEnd()),
                    pen.getEndType().getSteps(),
                    pen.getEndType().getWeight()));
        }

        // Start decoration comes from getDashType, mirroring the end handling above.
        if (pen.getDashType() != null) {
            stroke.setCustomStartCap(new PathStroke(
                    ContentStreamBuilder.buildPage(pen.getDashType().getStart()),
                    ContentStreamBuilder.buildPage(pen.getDashType().getEnd()),
                    pen.getDashType().getSteps(),
                    pen.getDashType().getWeight()));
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
