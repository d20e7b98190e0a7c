/*
 * Holds a vertex array that paintWith converts to the context's point type and draws as a polygon
 * outline.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.drawing.FloatPoint;

public class NodeRenderTask extends ContainerValue {
    /**
     * setNodes stores the caller's array itself, and getNodes returns that same array. Changes
     * made later to its elements show up at the next paint.
     */
    private FloatPoint[] nodes;

    public void setNodes(FloatPoint[] floatPointArr) {
        nodes = floatPointArr;
    }

    public FloatPoint[] getNodes() {
        return nodes;
    }

    @Override
    protected final void paintWith(RenderContext renderContext, DashedStroke stroke) {
        // Outlines the polygon through the given vertices with the supplied stroke.
        renderContext.drawPolygon(stroke, VertexConverter.convertVertices(nodes));
    }
}
