/*
 * Holds a cubic Bézier curve as four control points in a BoundsPair (origin the start, X1Y1 and
 * corner the two inner handles, X2Y2 the end) plus a colour. Constructors, applyTo and copyInto
 * fill or rewrite those slots. transformBounds samples the curve to give a box. getShape returns a
 * copy built on new point objects. Visitors reach the curve through accept only while it is
 * visible.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ResizableList;

public class BezierCurve extends SceneNode implements Shaped, Transformable {
    private BoundsPair controlPoints;
    private Color2 curveColor;

    public BezierCurve() {
        // Every constructor starts from an empty BoundsPair and a transparent colour, so a curve
        // built without points or colour still has non-null fields.
        this.controlPoints = new BoundsPair();
        this.curveColor = Color2.TRANSPARENT;
    }

    public BezierCurve(Color2 curveColor) {
        this.controlPoints = new BoundsPair();
        this.curveColor = Color2.TRANSPARENT;
        this.curveColor = curveColor;
    }

    public BezierCurve(BoundsPair controlPoints) {
        this.controlPoints = new BoundsPair();
        this.curveColor = Color2.TRANSPARENT;
        // The given pair is read through copyTo into this curve's own new pair; the argument
        // object itself is never stored.
        controlPoints.copyTo(this.controlPoints);
    }

    public BezierCurve(BoundsPair controlPoints, Color2 curveColor) {
        this(controlPoints);
        this.curveColor = curveColor;
    }

    public BezierCurve(FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint controlPoint3) {
        this.controlPoints = new BoundsPair();
        this.curveColor = Color2.TRANSPARENT;
        this.controlPoints = new BoundsPair(controlPoint1, controlPoint2, controlPoint3);
    }

    public BezierCurve(FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint controlPoint3, FloatPoint controlPoint4) {
        this.controlPoints = new BoundsPair();
        this.curveColor = Color2.TRANSPARENT;
        this.controlPoints = new BoundsPair();
        // Points fill origin, X1Y1, corner and X2Y2 in argument order, the order transformBounds
        // reads as start, first handle, second handle and end.
        this.controlPoints.setOrigin(controlPoint1);
        this.controlPoints.setX1Y1(controlPoint2);
        this.controlPoints.setCorner(controlPoint3);
        this.controlPoints.setX2Y2(controlPoint4);
    }

    private static double distance(FloatPoint p0, FloatPoint p1) {
        double dx = p1.getX() - p0.getX();
        double dy = p1.getY() - p0.getY();
        return MathUtils.squareRoot(dx * dx + dy * dy);
    }

    @Override
    public void applyTo(AffineMatrix xform) {
        // The four slots are copied into one array so the matrix transforms them in a single
        // transformAll call, then written back in the same slot order; mismatched indices would
        // swap points.
        FloatPoint[] points = (FloatPoint[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 4));
        this.controlPoints.getOrigin().copyTo(points[0]);
        this.controlPoints.getX1Y1().copyTo(points[1]);
        this.controlPoints.getCorner().copyTo(points[2]);
        this.controlPoints.getX2Y2().copyTo(points[3]);
        xform.transformAll(points);
        this.controlPoints.setOrigin(points[0]);
        this.controlPoints.setX1Y1(points[1]);
        this.controlPoints.setCorner(points[2]);
        this.controlPoints.setX2Y2(points[3]);
    }

    @Override
    public void accept(VisitorAdapter visitor) {
        if (this.isVisible()) {
            visitor.visitBezierCurve(this);
        }

    }

    /**
     * curveRef is the source and this curve the destination: its control points are overwritten
     * from the argument.
     */
    public void copyInto(BoundsPair curveRef) {
        curveRef.copyTo(this.controlPoints);
    }

    // Samples the cubic curve and returns the bounding box of the sampled points.
    @Override
    public void transformBounds(FloatPoint[] pts, FloatPoint[] maxPts, AffineMatrix matrix) {
        FloatPoint[] controlPoints = new FloatPoint[]{this.controlPoints.getOrigin(), this.controlPoints.getX1Y1(), this.controlPoints.getCorner(), this.controlPoints.getX2Y2()};
        ResizableList output = new ResizableList();
        // With segments at 0 the outer loop runs once, sampling the one cubic from origin to X2Y2;
        // lastPoint is a copy, so the final copyTo never touches the stored origin.
        int segments = 0;
        FloatPoint lastPoint = controlPoints[0].copy();

        for(int i = 0; i <= segments; ++i) {
            double u = 0.0;
            FloatPoint cp1 = controlPoints[1];
            FloatPoint cp2 = controlPoints[2];
            FloatPoint cp3 = controlPoints[3];
            // The step follows the control-polygon length: legs of 30, 40 and 20 sum to 90, under
            // 100, so u moves by 0.1; a sum of 150 gives 0.01 and about ten times as many samples.
            double manhattanDelta = distance(lastPoint, cp1) + distance(cp1, cp2) + distance(cp2, cp3);
            double delta = manhattanDelta < 100.0 ? 0.1 : 0.01;

            // The loop bound is 1 + delta, so the sample near u = 1 is still taken despite
            // rounding in the repeated additions.
            for(double maxU = delta + 1.0; u < maxU; u += delta) {
                FloatPoint curvePoint = new FloatPoint();
                // These build the cubic Bernstein weights (1-u)^3, 3(1-u)^2·u, 3(1-u)·u^2 and u^3;
                // at u = 0.5 they are 0.125, 0.375, 0.375, 0.125.
                double uu = u * u;
                double uuu = uu * u;
                double oneMinusU = 1.0 - u;
                double omuomu = oneMinusU * oneMinusU;
                double omuomuomu = omuomu * oneMinusU;
                double term1 = omuomu * 3.0 * u;
                double term2 = oneMinusU * 3.0 * uu;
                double term3 = uuu;
                curvePoint.setX((float)(omuomuomu * lastPoint.getX() + term1 * cp1.getX() + term2 * cp2.getX() + term3 * cp3.getX()));
                curvePoint.setY((float)(omuomuomu * lastPoint.getY() + term1 * cp1.getY() + term2 * cp2.getY() + term3 * cp3.getY()));
                output.add(curvePoint);
            }

            cp3.copyTo(lastPoint);
        }

        FloatPoint[] outputPoints = (FloatPoint[])output.toArray(new FloatPoint[0]);
        float minX = 0.0F;
        float minY = 0.0F;
        float maxX = 0.0F;
        float maxY = 0.0F;
        // At least one sample always exists, so the first point seeds the extremes and the zero
        // starting values never reach the output.
        boolean first = true;

        for(FloatPoint cp : outputPoints) {
            if (first) {
                minX = cp.getX();
                minY = cp.getY();
                maxX = cp.getX();
                maxY = cp.getY();
                first = false;
            } else {
                if (cp.getX() > maxX) {
                    maxX = cp.getX();
                }

                if (cp.getY() > maxY) {
                    maxY = cp.getY();
                }

                if (cp.getX() < minX) {
                    minX = cp.getX();
                }

                if (cp.getY() < minY) {
                    minY = cp.getY();
                }
            }
        }

        // Only element 0 of each array is written, minimum corner to pts and maximum to maxPts;
        // both must already hold a point there.
        pts[0].setX(minX);
        pts[0].setY(minY);
        maxPts[0].setX(maxX);
        maxPts[0].setY(maxY);
    }

    public Color2 getCurveColor() {
        return this.curveColor;
    }

    /**
     * Returns the live pair, so changes through it alter this curve directly.
     */
    public BoundsPair getControlPoints() {
        return this.controlPoints;
    }

    @Override
    public SceneNode getShape() {
        // Each slot gets a new FloatPoint from the coordinates, so the copy shares no point
        // objects with this curve; the colour reference is shared.
        BoundsPair points = new BoundsPair();
        points.setOrigin(new FloatPoint(this.controlPoints.getOrigin().getX(), this.controlPoints.getOrigin().getY()));
        points.setX2Y2(new FloatPoint(this.controlPoints.getX2Y2().getX(), this.controlPoints.getX2Y2().getY()));
        points.setX1Y1(new FloatPoint(this.controlPoints.getX1Y1().getX(), this.controlPoints.getX1Y1().getY()));
        points.setCorner(new FloatPoint(this.controlPoints.getCorner().getX(), this.controlPoints.getCorner().getY()));
        BezierCurve result = new BezierCurve(points, this.curveColor);
        points.copyTo(result.controlPoints);
        return result;
    }
}
