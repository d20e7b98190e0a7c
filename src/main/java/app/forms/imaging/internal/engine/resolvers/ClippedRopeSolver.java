/*
 * Gates the base rope resolution. Before delegating, it tests the corner on the first applicable
 * side. If that corner lies farther from the center point than halfThickness, the base resolve is
 * skipped and this call writes no corner points.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Outline;
import app.forms.imaging.internal.engine.shapes.Endpoints;

public class ClippedRopeSolver extends RopeSolver {
    public ClippedRopeSolver(DashedStroke rawFilter) {
        super(rawFilter);
    }

    /**
     * Returns true when the corner lies strictly farther than halfThickness from (circleX,
     * circleY), the same test the base class uses to decide clipping. For example, a limit of 20
     * and a corner distance of 25 give true.
     */
    private boolean isWithin(float circleX, float circleY, float lastX, float lastY, float curX, float curY,
                             float x0, float y0, float x1, float y1, float halfThickness) {
        FloatPoint p = computeCorner(circleX, circleY, lastX, lastY, curX, curY, x0, y0, x1, y1);
        FloatPoint centerPoint = new FloatPoint(circleX, circleY);
        float dis = (float) CurveMath.distance(centerPoint, p);
        return halfThickness < dis;
    }

    // resolve左侧和右侧的渲染信息
    @Override
    public void resolve(Outline globalRandom, ArrowContext localRandom, FloatPoint curPoint, MarginBox claimedMargin, boolean inAuthorizedArea) {
        Endpoints v = globalRandom.getEndpoints();
        float lx = v.end.getX(), ly = v.end.getY();
        float cx = curPoint.getX(), cy = curPoint.getY();
        float nx = v.start.getX(), ny = v.start.getY();
        MarginBox owned = localRandom.margin;
        // Stays true when neither side applies, so the base resolve still runs.
        boolean notClip = true;
        // Only the first matching side is tested. When the left check passes, the right side is
        // not examined here.
        if (checkLeft(globalRandom, localRandom, inAuthorizedArea)) {
            notClip = !isWithin(nx, ny, lx, ly, cx, cy, owned.left, owned.top,
                    claimedMargin.left, claimedMargin.top, halfThickness);
        } else if (checkRight(globalRandom, localRandom, inAuthorizedArea)) {
            notClip = !isWithin(nx, ny, lx, ly, cx, cy, owned.right, owned.bottom,
                    claimedMargin.right, claimedMargin.bottom, halfThickness);
        }
        if (notClip)
            super.resolve(globalRandom, localRandom, curPoint, claimedMargin, inAuthorizedArea);
    }
}
