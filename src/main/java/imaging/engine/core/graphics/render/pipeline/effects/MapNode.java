package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;

/**
 * Draws a curve through four points with the stroke built from the pen.
 */
public class MapNode extends ContainerValue {
    /**
     * The numbering does not match curve order: drawBezier receives point1, point3, point4,
     * point2.
     */
    private FloatPoint point1 = new FloatPoint();
    private FloatPoint point2 = new FloatPoint();
    private FloatPoint point3 = new FloatPoint();
    private FloatPoint point4 = new FloatPoint();

    /**
     * Returns point 1, the first point passed to the curve.
     *
     * @return point 1
     */
    public FloatPoint getPoint1() {
        // Returns the live field; mutations change the drawn curve.
        return this.point1;
    }

    /**
     * Copies the given point into point 3.
     *
     * @param out source point
     */
    public void copyPoint3Into(FloatPoint out) {
        // The argument is the source; its values are copied into point 3.
        out.copyInto(this.point3);
    }

    /**
     * Copies the given point into point 1.
     *
     * @param out source point
     */
    public void copyPoint1Into(FloatPoint out) {
        out.copyInto(this.point1);
    }

    /**
     * Returns point 4, the third point passed to the curve.
     *
     * @return point 4
     */
    public FloatPoint getPoint4() {
        return this.point4;
    }

    /**
     * Copies the given point into point 2.
     *
     * @param out source point
     */
    public void copyPoint2Into(FloatPoint out) {
        out.copyInto(this.point2);
    }

    /**
     * Returns point 3, the second point passed to the curve.
     *
     * @return point 3
     */
    public FloatPoint getPoint3() {
        return this.point3;
    }

    /**
     * Returns point 2, the last point passed to the curve.
     *
     * @return point 2
     */
    public FloatPoint getPoint2() {
        return this.point2;
    }

    /**
     * Copies the given point into point 4.
     *
     * @param out source point
     */
    public void copyPoint4Into(FloatPoint out) {
        out.copyInto(this.point4);
    }

    @Override
    protected final void paintWith(RenderContext context, DashedStroke stroke) {
        // Order is point1, point3, point4, point2; renaming or reordering these arguments changes
        // the curve shape.
        context.drawBezierPoints(stroke, VertexConverter.convertVertex(this.point1), VertexConverter.convertVertex(this.point3), VertexConverter.convertVertex(this.point4),
                VertexConverter.convertVertex(this.point2));
    }
}
