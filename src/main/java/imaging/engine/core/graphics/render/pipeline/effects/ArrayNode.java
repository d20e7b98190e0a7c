package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

/**
 * Fills a polygon described by a point array.
 */
public class ArrayNode extends AbstractRenderTask {
    /**
     * Stored by reference without copying; later edits to the caller's array show up in the next
     * fill.
     */
    private FloatPoint[] points;
    /**
     * Not derived from the array length; the caller must keep it consistent with the points.
     */
    private int count;

    /**
     * Sets the list of polygon vertices.
     *
     * @param value points describing the polygon outline
     */
    public void setPoints(FloatPoint[] value) {
        this.points = value;
    }

    /**
     * Returns the count passed along with the points when filling.
     *
     * @return count value
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Returns the polygon vertex data.
     *
     * @return points describing the polygon outline
     */
    public FloatPoint[] getPoints() {
        return this.points;
    }

    /**
     * Sets the count passed along with the points when filling.
     *
     * @param value count value
     */
    public void setCount(int value) {
        this.count = value;
    }

    @Override
    protected final void paintInto(RenderContext context, TransformablePaint paint) {
        FloatPoint[] points = this.points;
        // Uses the winding fill rule; the count is forwarded as is alongside the converted
        // vertices.
        context.fillPolygon(paint, VertexConverter.convertVertices(points), this.count);
    }
}
