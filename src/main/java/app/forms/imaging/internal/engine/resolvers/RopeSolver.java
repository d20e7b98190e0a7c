/*
 * Computes start and end corner points for a stroked outline at the current point and stores them
 * in the ArrowContext. The constructor derives halfThickness and the conic r from the stroke.
 * resolve picks the sides with checkLeft and checkRight, and computeEndpoints finds each corner,
 * using findClippedPoint to pull corners past the limit back onto r.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.imaging.internal.core.curves.Conic;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.imaging.internal.core.curves.LineSegment;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Outline;
import app.forms.imaging.internal.engine.shapes.Endpoints;

public class RopeSolver extends RenderHelper {
    /**
     * Miter limit times half the stroke width, so a width of 4 with a miter limit of 10 gives 20.
     * Corner distances are compared against it.
     */
    protected float halfThickness;
    /**
     * Conic built from halfThickness and the stroke transform, used only for line intersections.
     */
    private Conic r;

    public RopeSolver(DashedStroke rawFilter) {
        this.halfThickness = rawFilter.getMiterLimit() * (rawFilter.getWidth() / 2.0F);
        this.r = Conic.fromTransform(halfThickness, rawFilter.getTransform().getTransform());
    }

    /**
     * Intersects r with a line built from (x0, y0) and the center-to-corner vector, keeps the hit
     * nearer that vector, and shifts it by the center. It falls back to the corner p if the result
     * would lie farther than dis. Returns null when there is no intersection.
     */
    private FloatPoint findClippedPoint(FloatPoint circlePosition, FloatPoint p, float dis, float x0, float y0) {
        FloatPoint d = new FloatPoint(p.getX() - circlePosition.getX(), p.getY() - circlePosition.getY());
        FloatPoint[] insects = r.intersectLine(new LineSegment(new FloatPoint(x0, y0), d));
        if (insects != null) {
            FloatPoint i;
            // A non-null result is read as holding at least two points, and d is compared as a
            // point here.
            if (CurveMath.distance(insects[0], d) < CurveMath.distance(insects[1], d)) {
                i = insects[0];
            } else {
                i = insects[1];
            }

            // The hit is in offset coordinates, so the center is added back, editing the array
            // element in place.
            i.setX(i.getX() + circlePosition.getX());
            i.setY(i.getY() + circlePosition.getY());
            if (CurveMath.distance(circlePosition, i) > dis) {
                return p;
            }
            return i;
        }
        return null;
    }

    // 计算圆角两侧的端点；拐点超出半宽时，两侧端点裁剪到笔形上
    private FloatPoint[] computeEndpoints(float circleX, float circleY, float lastX, float lastY, float curX, float curY,
                                          float x0, float y0, float x1, float y1, float halfThickness) {
        FloatPoint leftPoint = new FloatPoint(circleX + x0, circleY + y0);
        FloatPoint rightPoint = new FloatPoint(circleX + x1, circleY + y1);
        FloatPoint p2 = computeCorner(circleX, circleY, lastX, lastY, curX, curY, x0, y0, x1, y1);
        FloatPoint centerPoint = new FloatPoint(circleX, circleY);
        float dis = (float) CurveMath.distance(centerPoint, p2);
        // With halfThickness 20, a corner 25 away is clipped on each side. A corner 15 away
        // becomes both endpoints unchanged.
        if (halfThickness < dis) {
            FloatPoint left = findClippedPoint(centerPoint, p2, dis, x0, y0);
            if (left == null) {
                left = leftPoint;
            }

            FloatPoint p3 = findClippedPoint(centerPoint, p2, dis, x1, y1);
            if (p3 == null) {
                p3 = rightPoint;
            }

            return new FloatPoint[]{left, p3};
        } else {
            return new FloatPoint[]{p2, p2};
        }
    }

    // resolve左侧和右侧的渲染信息
    @Override
    public void resolve(Outline globalRandom, ArrowContext localRandom, FloatPoint curPoint, MarginBox claimedMargin, boolean inAuthorizedArea) {
        Endpoints v = globalRandom.getEndpoints();
        float lx = v.end.getX(), ly = v.end.getY();
        float cx = curPoint.getX(), cy = curPoint.getY();
        float nx = v.start.getX(), ny = v.start.getY();
        MarginBox owned = localRandom.margin;
        // The left pass uses the left and top values and writes the start corners. The right pass
        // below is checked independently, so both may update in one call.
        if (checkLeft(globalRandom, localRandom, inAuthorizedArea)) {
            FloatPoint[] ends = computeEndpoints(nx, ny, lx, ly, cx, cy, owned.left, owned.top,
                    claimedMargin.left, claimedMargin.top, halfThickness);
            // Endpoints are stored only when both are finite, so a degenerate corner leaves the
            // previous start corners in place.
            if (CurveMath.isFinitePoint(ends[0]) && CurveMath.isFinitePoint(ends[1])) {
                localRandom.startCornerOuter = ends[0];
                localRandom.startCornerInner = ends[1];
            }
        }

        if (checkRight(globalRandom, localRandom, inAuthorizedArea)) {
            FloatPoint[] ends = computeEndpoints(nx, ny, lx, ly, cx, cy, owned.right, owned.bottom,
                    claimedMargin.right, claimedMargin.bottom, halfThickness);
            if (CurveMath.isFinitePoint(ends[0]) && CurveMath.isFinitePoint(ends[1])) {
                localRandom.endCornerOuter = ends[0];
                localRandom.endCornerInner = ends[1];
            }
        }
    }

    /**
     * False for reversed outlines. Otherwise true when no intersection is required or isEdgeSide
     * accepts the start side.
     */
    protected final boolean checkLeft(Outline globalRandom, ArrowContext localBrush, boolean inArea) {
        if (globalRandom.isReversed()) return false;
        return !globalRandom.requiresIntersection() || isEdgeSide(localBrush.startSide, inArea);
    }

    /**
     * Mirrors checkLeft with endSide, but a reversed outline always passes, so resolve then
     * updates only the end corners.
     */
    protected final boolean checkRight(Outline globalRandom, ArrowContext localBrush, boolean inArea) {
        if (globalRandom.isReversed())
            return true;
        return !globalRandom.requiresIntersection() || isEdgeSide(localBrush.endSide, inArea);
    }
}
