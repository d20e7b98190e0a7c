/*
 * Draws a straight line between two stored points with the stroke passed to paintWith.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.drawing.FloatPoint;

public class StyleRenderTask extends ContainerValue {
    /**
     * Both endpoints are never replaced: applyFrom and applyTo write into them via copyInto, and
     * the getters return the live objects. An endpoint that was never applied keeps its freshly
     * constructed value.
     */
    private FloatPoint from = new FloatPoint();
    private FloatPoint to = new FloatPoint();

    public void applyFrom(FloatPoint floatPoint) {
        floatPoint.copyInto(from);
    }

    public FloatPoint getFrom() {
        return from;
    }

    public void applyTo(FloatPoint floatPoint) {
        floatPoint.copyInto(to);
    }

    public FloatPoint getTo() {
        return to;
    }

    @Override
    protected final void paintWith(RenderContext renderContext, DashedStroke stroke) {
        renderContext.drawLine(stroke, VertexConverter.convertVertex(from), VertexConverter.convertVertex(to));
    }
}
