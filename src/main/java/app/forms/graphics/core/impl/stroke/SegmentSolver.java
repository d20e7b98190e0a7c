/*
 * Trims line, cubic and quadratic segments so they start where the segment leaves a circle around
 * the current point, whose radius is the unit length chosen by kind and stored in the state's
 * miterLimit. When the segment end is at least one radius away, a handler finds the crossing (from
 * circle intersections for lines, by searching the curve parameter for curves), appends a moveTo,
 * a line to the crossing and the rest of the segment to state.output, and sets complete. Otherwise
 * it only updates lastPoint. createState supplies the StrokeBase that the handlers read and write.
 */
package app.forms.graphics.core.impl.stroke;

import app.forms.graphics.nodes.Size;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.imaging.internal.core.curves.LineSegment;
import app.forms.graphics.vector.core.solver.SOLVER;

public class SegmentSolver extends AbstractStrokeWalker<StrokeBase> {
    /**
     * Set at construction and read by getUnitLength and getOffset; it fixes the radius and start
     * offset used for every segment.
     */
    private int kind;

    public SegmentSolver(ScaleContext context, int kind) {
        super(context);
        this.kind = kind;
    }

    /**
     * Size of the marker for this kind, scaled by metrics.getEffectiveSize(). Kinds other than 17 to 20
     * give zero. Kind 20 uses sqrt(3) times the base, so a base of 2 gives about 3.464.
     */
    private float getUnitLength() {
        switch (kind) {
            case 17:
                return metrics.getEffectiveSize() * 0.725f;
            case 18:
            case 19:
                return metrics.getEffectiveSize();
            case 20:
                return (float) Math.sqrt(3) * metrics.getEffectiveSize();
            default:
                return 0.0f;
        }
    }

    /**
     * Nonzero only for kind 20, where it is half the unit length: a base size of 2 gives about
     * 3.464 / 2 ≈ 1.732.
     */
    private float getOffset() {
        if (kind != 20) {
            return 0.0f;
        }
        return getUnitLength() / 2.0f;
    }

    /**
     * Handles a straight segment ending at coords[0..1]; the emitted piece runs from the start
     * point through the chosen circle crossing to that end.
     */
    @Override
    protected final void handleLine(StrokeBase state) {
        float x = state.coords[0];
        float y = state.coords[1];
        float controlX = state.controlX;
        float controlY = state.controlY;
        double euclideanDistance = CurveMath.euclideanDistance(state.currentX, state.currentY, x, y);
        FloatPoint floatPoint;
        float offset = getOffset();
        // Negated comparisons send NaN values into this branch too. For kinds outside 17 to 20 the
        // radius and offset are both zero, and |0| < 0 is never true, so those kinds always take
        // this branch.
        if (!(euclideanDistance < state.miterLimit) || !(Math.abs(offset) < state.miterLimit)) {
            FloatPoint floatPoint2 = new FloatPoint(state.currentX, state.currentY);
            FloatPoint[] circleIntersections = CurveMath.circleIntersections(state.miterLimit, state.currentX, state.currentY, controlX, controlY, x, y);
            // One intersection is used as is; with two, the one nearer the end point wins, e.g.
            // for radius 3 around (0,0) and end (10,0), (3,0) beats (-3,0).
            if (circleIntersections.length == 1) {
                floatPoint = circleIntersections[0];
            } else if (CurveMath.euclideanDistance(circleIntersections[0].getX(), circleIntersections[0].getY(), x, y) < CurveMath.euclideanDistance(circleIntersections[1].getX(), circleIntersections[1].getY(), x, y)) {
                floatPoint = circleIntersections[0];
            } else {
                floatPoint = circleIntersections[1];
            }
            // When offset is nonzero the start comes from pointOnLineAtDistance on the line from
            // the current point to the crossing; otherwise it is the current point itself.
            FloatPoint pointOnLineAtDistance = offset != 0.0f ? CurveMath.pointOnLineAtDistance(new LineSegment(floatPoint2, floatPoint), floatPoint2, floatPoint, offset) : floatPoint2;
            // When the current point equals the control point, no separate line to the crossing is
            // emitted and the piece goes from the start straight to the end point.
            if (state.currentX == controlX && state.currentY == controlY) {
                state.output.append(PathItem.createMoveTo(pointOnLineAtDistance.getX(), pointOnLineAtDistance.getY()));
            } else {
                state.output.append(PathItem.createMoveTo(pointOnLineAtDistance.getX(), pointOnLineAtDistance.getY()));
                state.output.append(PathItem.createLineTo(floatPoint.getX(), floatPoint.getY()));
            }
            state.output.append(PathItem.createLineTo(x, y));
            // Here lastPoint is solved from the current point and the crossing, while the short
            // branch uses the current point and the segment end; complete records that a piece was
            // emitted.
            float[] solve = AbstractStrokeWalker.solve(state.currentX, state.currentY, floatPoint.getX(), floatPoint.getY());
            state.lastPoint = new FloatPoint(solve[0], solve[1]);
            state.complete = true;
        } else {
            float[] solve2 = AbstractStrokeWalker.solve(state.currentX, state.currentY, x, y);
            state.lastPoint = new FloatPoint(solve2[0], solve2[1]);
        }
        setLastPoint(state, x, y);
    }

    /**
     * Handles a cubic with control points coords[0..3] and end coords[4..5], evaluated with
     * (controlX, controlY) as its first point while distances are measured from (currentX,
     * currentY).
     */
    @Override
    protected final void handleCurve(StrokeBase state) {
        float x = state.coords[0];
        float y = state.coords[1];
        float x2 = state.coords[2];
        float y2 = state.coords[3];
        float x3 = state.coords[4];
        float y3 = state.coords[5];
        double euclideanDistance = CurveMath.euclideanDistance(state.currentX, state.currentY, x3, y3);
        float offset = getOffset();
        if (!(euclideanDistance < state.miterLimit) || !(Math.abs(offset) < state.miterLimit)) {
            float f3 = offset;
            float f4 = state.miterLimit;
            float f5 = 0.0f;
            float f6 = 1.0f;
            // Coarse steps until the curve leaves the circle around the current point
            while (true) {
                if (f5 > 0.95f) {
                    break;
                }
                f6 = 0.1f + f5;
                FloatPoint cubicBezierPoint = CurveMath.cubicBezierPoint(f6, state.controlX, state.controlY, x, y, x2, y2, x3, y3);
                if (CurveMath.euclideanDistance(state.currentX, state.currentY, cubicBezierPoint.getX(), cubicBezierPoint.getY()) >= f4) {
                    break;
                }
                f5 += 0.1f;
            }
            // Bisection for the parameter at which the curve crosses that circle
            while (true) {
                float f7 = (f6 + f5) / 2.0f;
                if (Math.abs(f5 - f6) < 0.01f) {
                    f6 = f7;
                    break;
                }
                FloatPoint cubicBezierPoint2 = CurveMath.cubicBezierPoint(f7, state.controlX, state.controlY, x, y, x2, y2, x3, y3);
                double euclideanDistance2 = CurveMath.euclideanDistance(state.currentX, state.currentY, cubicBezierPoint2.getX(), cubicBezierPoint2.getY());
                if (Math.abs(euclideanDistance2 - f4) < 0.009999999776482582d) {
                    f6 = f7;
                    break;
                } else {
                    if (euclideanDistance2 < f4) {
                        f5 = f7;
                    } else {
                        f6 = f7;
                    }
                }
            }
            FloatPoint cubicBezierPoint3 = CurveMath.cubicBezierPoint(f6, state.controlX, state.controlY, x, y, x2, y2, x3, y3);
            FloatPoint pointOnLineAtDistance = f3 != 0.0f ? CurveMath.pointOnLineAtDistance(new LineSegment(new FloatPoint(state.currentX, state.currentY), cubicBezierPoint3), new FloatPoint(state.currentX, state.currentY), cubicBezierPoint3, f3) : new FloatPoint(state.currentX, state.currentY);
            state.output.append(PathItem.createMoveTo(pointOnLineAtDistance.getX(), pointOnLineAtDistance.getY()));
            state.output.append(PathItem.createLineTo(cubicBezierPoint3.getX(), cubicBezierPoint3.getY()));
            float[] fArr = new float[8];
            float[] fArr2 = new float[8];
            // The curve is split at f6, and the cubic from points 2 to 7 of the second output
            // array is appended; its last point becomes the new end, later stored as the control
            // point.
            SOLVER.subdivide(f6, new float[]{state.controlX, state.controlY, x, y, x2, y2, x3, y3}, 0, fArr, 0, fArr2, 0);
            state.output.append(PathItem.createCubic(fArr2[2], fArr2[3], fArr2[4], fArr2[5], fArr2[6], fArr2[7]));
            x3 = fArr2[6];
            y3 = fArr2[7];
            float[] solve = AbstractStrokeWalker.solve(state.currentX, state.currentY, cubicBezierPoint3.getX(), cubicBezierPoint3.getY());
            state.lastPoint = new FloatPoint(solve[0], solve[1]);
            state.complete = true;
        } else {
            float[] solve2 = AbstractStrokeWalker.solve(state.currentX, state.currentY, x3, y3);
            state.lastPoint = new FloatPoint(solve2[0], solve2[1]);
        }
        // The end point goes straight into controlX/controlY; setLastPoint is not called in this
        // handler.
        state.controlX = x3;
        state.controlY = y3;
    }

    /**
     * Handles a quadratic with control point coords[0..1] and end coords[2..3], evaluated from
     * (controlX, controlY); unlike handleCurve it bisects the whole range 0 to 1 with no coarse
     * search first.
     */
    @Override
    protected final void handleCubic(StrokeBase state) {
        float x = state.coords[0];
        float y = state.coords[1];
        float x2 = state.coords[2];
        float y2 = state.coords[3];
        double euclideanDistance = CurveMath.euclideanDistance(state.currentX, state.currentY, x2, y2);
        float offset = getOffset();
        if (!(euclideanDistance < state.miterLimit) || !(Math.abs(offset) < state.miterLimit)) {
            float f = state.miterLimit;
            float f2 = 0.0f;
            float f3 = 1.0f;
            // Bisection for the parameter at which the curve crosses the circle around the current point
            while (true) {
                float f4 = (f2 + f3) / 2.0f;
                if (Math.abs(f2 - f3) < 0.01f) {
                    f3 = f4;
                    break;
                }
                FloatPoint quadraticBezierPoint = CurveMath.quadraticBezierPoint(f4, state.controlX, state.controlY, x, y, x2, y2);
                double euclideanDistance2 = CurveMath.euclideanDistance(state.currentX, state.currentY, quadraticBezierPoint.getX(), quadraticBezierPoint.getY());
                if (Math.abs(euclideanDistance2 - f) < 0.009999999776482582d) {
                    f3 = f4;
                    break;
                } else if (euclideanDistance2 < f) {
                    f2 = f4;
                } else {
                    f3 = f4;
                }
            }
            FloatPoint quadraticBezierPoint2 = CurveMath.quadraticBezierPoint(f3, state.controlX, state.controlY, x, y, x2, y2);
            FloatPoint pointOnLineAtDistance = offset != 0.0f ? CurveMath.pointOnLineAtDistance(new LineSegment(new FloatPoint(state.currentX, state.currentY), quadraticBezierPoint2), new FloatPoint(state.currentX, state.currentY), quadraticBezierPoint2, offset) : new FloatPoint(state.currentX, state.currentY);
            state.output.append(PathItem.createMoveTo(pointOnLineAtDistance.getX(), pointOnLineAtDistance.getY()));
            state.output.append(PathItem.createLineTo(quadraticBezierPoint2.getX(), quadraticBezierPoint2.getY()));
            float[] fArr = new float[8];
            float[] fArr2 = new float[8];
            float[] fArr3 = {state.controlX, state.controlY, x, y, x2, y2};
            // The six-value control polygon is split at f3 into eight-slot arrays; the quadratic
            // from points 2 to 5 of the second array is appended, and its end replaces the segment
            // end.
            SOLVER.subdivide(f3, fArr3, 0, fArr, 0, fArr2, 0);
            state.output.append(PathItem.createQuad(fArr2[2], fArr2[3], fArr2[4], fArr2[5]));
            x2 = fArr2[4];
            y2 = fArr2[5];
            float[] solve = AbstractStrokeWalker.solve(state.currentX, state.currentY, quadraticBezierPoint2.getX(), quadraticBezierPoint2.getY());
            state.lastPoint = new FloatPoint(solve[0], solve[1]);
            state.complete = true;
        } else {
            float[] solve2 = AbstractStrokeWalker.solve(state.currentX, state.currentY, x2, y2);
            state.lastPoint = new FloatPoint(solve2[0], solve2[1]);
        }
        setLastPoint(state, x2, y2);
    }

    /**
     * The unit length goes into miterLimit, which the handlers use as the circle radius; kind 18
     * with an effective size of 4 gives radius 4.
     */
    @Override
    protected final StrokeBase createState() {
        StrokeBase strokeBase = new StrokeBase();
        strokeBase.miterLimit = getUnitLength();
        return strokeBase;
    }
}
