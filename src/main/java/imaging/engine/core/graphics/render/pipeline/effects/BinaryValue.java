package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;

/**
 * Paints the inherited points with the stroke built from the pen.
 */
public class BinaryValue extends KernelEffect {
    @Override
    protected final void paintWith(RenderContext context, DashedStroke stroke) {
        // The trailing zero is a fixed argument; the strength from the base class is passed before
        // it.
        context.fillPolygon(stroke, VertexConverter.convertVertices(getKernels()), getStrength(), 0);
    }
}
