/*
 * Base for effects that paint with one paint object built from the stored owner. The final
 * applyToRaster converts the owner through PdfSignatureUtils, hands the result to the subclass's
 * paintInto, then disposes it.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.ZoomLevel;
import pdf.chart.PdfSignatureUtils;

public abstract class AbstractRenderTask extends ImageEffect {
    /**
     * Read afresh on every applyToRaster, so a setOwner call takes effect at the next apply.
     */
    private ZoomLevel owner;

    public void setOwner(ZoomLevel owner) {
        this.owner = owner;
    }

    @Override
    protected final void applyToRaster(RasterImage rasterImage, BufferedBitmap alphaInfo, RenderContext renderContext) {
        TransformablePaint annotationObject = PdfSignatureUtils.toAnnotationObject(owner);
        // The finally block releases the paint even when paintInto throws. The null check skips
        // disposal when the conversion yields nothing.
        try {
            paintInto(renderContext, annotationObject);
        } finally {
            if (annotationObject != null) {
                annotationObject.dispose();
            }
        }
    }

    /**
     * Implementations may use the paint only during this call, because it is disposed as soon as
     * the call returns.
     */
    protected abstract void paintInto(RenderContext renderContext, TransformablePaint paint);

    public ZoomLevel getOwner() {
        return owner;
    }
}
