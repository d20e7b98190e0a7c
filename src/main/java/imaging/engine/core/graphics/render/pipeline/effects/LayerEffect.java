/*
 * Fills a region built from the filterSource area, with the paint that the AbstractRenderTask base
 * passes to paintInto.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import static pdf.chart.PdfSignatureUtils.parsePathOperations;

import app.forms.imaging.drawing.Area2;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

public class LayerEffect extends AbstractRenderTask {
    private Area2 filterSource;

    public void setFilterSource(Area2 value) {
        this.filterSource = value;
    }

    public Area2 getFilterSource() {
        return filterSource;
    }

    @Override
    protected final void paintInto(RenderContext ctx, TransformablePaint xform) {
        // The parsed operation exists only for this call. It is disposed in the finally block even
        // if fillRegion throws, and the null check skips dispose when parsing yields null.
        Annotation2 op = parsePathOperations(filterSource);
        try {
            ctx.fillRegion(xform, op);
        } finally {
            if (op != null) op.dispose();
        }
    }
}
