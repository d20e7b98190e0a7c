/*
 * Routes segment margins into the abstract drawCurve, passing each margin's origin, bounds box and
 * end point. serialize passes reversed as true and deserialize passes false; otherwise the two
 * paths are the same. A compound margin is split into its children only when a subclass makes
 * handlesCompound return true. The conic built in the constructor is read only by computeEndpoint,
 * which subclasses call to pick one of the conic's intersections with a line from the origin.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.library.core.engine.components.impl.codecs.ValueCodec;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.imaging.internal.core.curves.Conic;
import app.forms.imaging.internal.core.curves.LineSegment;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;

import java.awt.geom.AffineTransform;

public abstract class ArithmeticDecoder implements ValueCodec {
    /**
     * Built once from the constructor's radius and transform and never reassigned; only
     * computeEndpoint reads it.
     */
    private final Conic conic;

    protected abstract void drawCurve(PathSink sink, float x, float y, float left, float top, float right, float bottom, float endX, float endY, boolean reversed);

    protected ArithmeticDecoder(float radius, AffineTransform transform) {
        this.conic = Conic.fromTransform(radius, transform);
    }

    private void drawForward(PathSink sink, SegmentMargin segmentMargin) {
        float x = segmentMargin.origin.getX();
        float y = segmentMargin.origin.getY();
        MarginBox box = segmentMargin.bounds;
        drawCurve(sink, x, y, box.left, box.top, box.right, box.bottom, segmentMargin.end.getX(), segmentMargin.end.getY(), false);
    }

    private void drawReversed(PathSink sink, SegmentMargin segmentMargin) {
        float x = segmentMargin.origin.getX();
        float y = segmentMargin.origin.getY();
        MarginBox box = segmentMargin.bounds;
        drawCurve(sink, x, y, box.left, box.top, box.right, box.bottom, segmentMargin.end.getX(), segmentMargin.end.getY(), true);
    }

    @Override // app.library.core.engine.components.impl.codecs.ValueCodec
    public void serialize(PathSink sink, SegmentMargin segmentMargin, ArrowSide arrowSide) {
        // With the default handlesCompound of false, a compound margin is drawn once as a whole
        // and its children are never visited.
        if (handlesCompound() && segmentMargin.isCompound()) {
            for (SegmentMargin child : segmentMargin.getChildren()) {
                drawReversed(sink, child);
            }
            return;
        }
        drawReversed(sink, segmentMargin);
    }

    @Override // app.library.core.engine.components.impl.codecs.ValueCodec
    public void deserialize(PathSink sink, SegmentMargin segmentMargin, ArrowSide arrowSide) {
        if (handlesCompound() && segmentMargin.isCompound()) {
            for (SegmentMargin child : segmentMargin.getChildren()) {
                drawForward(sink, child);
            }
            return;
        }
        drawForward(sink, segmentMargin);
    }

    protected boolean handlesCompound() {
        return false;
    }

    /**
     * Intersects the line from (0, 0) to (x, y) with the conic and measures the angle in degrees
     * from the first intersection to (x, y). With flag true, the first intersection is returned
     * when that angle lies strictly between -90 and 90, and the second otherwise; flag false
     * inverts the choice. For example, an angle of 30 returns the first point for true and the
     * second for false. The intersection array must hold at least one point, and two whenever the
     * second is chosen.
     */
    protected final FloatPoint computeEndpoint(float x, float y, boolean flag) {
        LineSegment line = new LineSegment(new FloatPoint(0.0f, 0.0f), new FloatPoint(x, y));
        FloatPoint[] pointArrIntersectLine = this.conic.intersectLine(line);
        FloatPoint point = pointArrIntersectLine[0];
        float fAngleBetween = (float) Math.toDegrees(CurveMath.angleBetween(point.getX(), point.getY(), x, y));
        return ((flag && (-90.0f >= fAngleBetween || fAngleBetween >= 90.0f)) || (!flag && -90.0f < fAngleBetween && fAngleBetween < 90.0f)) ? pointArrIntersectLine[1] : point;
    }
}
