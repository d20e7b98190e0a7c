package app.forms.imaging.internal.core.curves;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Static helpers for Bézier curves, line and circle geometry and point
 * comparison.
 */

public class CurveMath {

    /**
     * Evaluates a cubic Bézier at t. At t = 0 the weights are (1,0,0,0) and at t = 1 they are
     * (0,0,0,1), giving the start and end points. t is not clamped, so values outside [0, 1]
     * extrapolate.
     */
    public static FloatPoint cubicBezierPoint( float t,
                      float startX, float startY,
                      float control1X, float control1Y,
                      float control2X, float control2Y,
                      float endX,   float endY)
    {
        float u = 1 - t;

        // Bernstein basis polynomials
        float b0 =       u*u*u;
        // The four weights always sum to 1. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125.
        float b1 = 3*t*u*u;
        float b2 = 3*t*t*u;
        float b3 =  t*t*t;

        FloatPoint p = new FloatPoint();
        p.setX(startX * b0 + control1X * b1 + control2X * b2 + endX * b3);
        p.setY(startY * b0 + control1Y * b1 + control2Y * b2 + endY * b3);

        return p;
    }

    public static double distance(FloatPoint p1, FloatPoint p2) {
        return euclideanDistance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Difference of the two polar angles in radians, not normalised, so the result lies in (-2π,
     * 2π). From (1,0) to (0,1) gives π/2, and the reverse gives -π/2.
     */
    public static float angleBetween( float x1, float y1, float x2, float y2) {
        double a1 = Math.atan2(y1, x1);
        double a2 = Math.atan2(y2, x2);
        return (float) (a2 - a1);
    }

    public static float vectorLength(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Cross–multiplication ratio-comparison helper.
     * Returns {@code true} if {@code lhsE * rhsY <= lhsD * rhsX}.
     */
    public static boolean crossNotExceeds( float lhsE, float lhsD,
                                           float rhsX, float rhsY) {
        // Compares lhsE/lhsD with rhsX/rhsY without dividing, so a zero denominator gives no
        // infinity. The result matches the ratio order only when lhsD and rhsY have the same sign.
        return lhsE * rhsY <= lhsD * rhsX;
    }


    /**
     * Returns the point on a straight line that is {@code distance} from
     * a specified starting point {@code startPoint} on that line. The target
     * point determines which of the two possible points to return.
     *
     * @param  line       The line on which the points lie
     * @param  startPoint The starting point
     * @param  targetPoint The target point to determine direction
     * @param  distance   The distance along the line
     * @return A point on the line that is {@code distance} from
     *                    {@code startPoint} in the direction of
     *                    {@code targetPoint}
     * @see    LineSegment
     */
    public static FloatPoint pointOnLineAtDistance(LineSegment    line,
                                                     FloatPoint       startPoint,
                                                     FloatPoint      targetPoint,
                                                     float             distance)
    {
        // A zero distance returns a new copy of the start point rather than the argument itself.
        if ( distance == 0 ) { // Same point
            return new FloatPoint(startPoint.getX(), startPoint.getY());
        }

        // A vertical line has no finite slope, so only y moves. A target level with the start is
        // treated as below it.
        if (line.isVertical()) {
            if (targetPoint.getY() > startPoint.getY()) {
                return new FloatPoint(startPoint.getX(),
                        startPoint.getY() + distance);
            } else {
                return new FloatPoint(startPoint.getX(),
                        startPoint.getY() - distance);
            }
        }

        // Substitutes y = m·x + k into the circle of radius distance about the start point, giving
        // a·x² + b·x + c = 0.
        double m = -line.a / line.b; // Line slope
        double k = -line.c / line.b; // Line y-intercept

        double a = m * m + 1;
        double b = 2 * m * (k - startPoint.getY()) - 2 * startPoint.getX();

        double c = (k - startPoint.getY()) * (k - startPoint.getY())
                + startPoint.getX() * startPoint.getX() - distance * distance;
        double discriminant = Math.sqrt(b * b - 4 * a * c);

        // a is always at least 1, so p1 is never smaller than p2.
        double p1 = (-b + discriminant) / (2 * a);  // First intercept
        double p2 = (-b - discriminant) / (2 * a);  // Second intercept
        double xIntercept;

        // Takes the root on the target's side. A negative distance takes the other root, stepping
        // away from the target.
        if (startPoint.getX() < targetPoint.getX()) {
            xIntercept = distance > 0
                    ? startPoint.getX() < p1 ? p1 : p2
                    : startPoint.getX() < p1 ? p2 : p1;
        } else {
            xIntercept = distance > 0
                    ? startPoint.getX() > p1 ? p1 : p2
                    : startPoint.getX() > p1 ? p2 : p1;
        }

        return new FloatPoint((float) xIntercept, (float) (m * xIntercept + k));
    }


    /**
     * Determines whether two points are the same within {@code fuzz}.
     *
     * @param  point1 The first point.
     * @param  point2 The second point.
     * @param  fuzz The largest allowed difference of each coordinate.
     * @return {@code true} if the points are the same within
     *         {@code fuzz}, {@code false} otherwise.
     * @see    FloatPoint
     */
    public static boolean isWithin(FloatPoint point1, FloatPoint point2, float fuzz) {
        return withinTolerance(point1.getX(), point1.getY(),
                point2.getX(), point2.getY(), fuzz);
    }


    /**
     * Quadratic Bézier weights sum to 1. At t = 0.5 they are 0.25, 0.5 and 0.25.
     */
    public static FloatPoint quadraticBezierPoint(float t,
                                                    float startX, float startY,
                                                    float controlX, float controlY,
                                                    float endX, float endY) {
        float u  = 1 - t;
        float b0 = u * u;
        float b1 = 2 * t * u;
        float b2 = t * t;

        FloatPoint p = new FloatPoint();
        p.setX(startX * b0 + controlX * b1 + endX * b2);
        p.setY(startY * b0 + controlY * b1 + endY * b2);

        return p;
    }


    /**
     * Solves the quadratic equation <i>a</i>t&sup2; + <i>b</i>t + <i>c</i> = 0.
     *
     * @param      a The coefficient of t&sup2;.
     * @param      b The coefficient of t.
     * @param      c The constant term.
     * @return     The real roots (one or two), or {@code null} if there are none.
     */
    public static double[] solveQuadratic(double a, double b, double c) {
        // With a = 0 the divisions below give infinity or NaN. The exact zero test means nearly
        // tangent cases return two almost equal roots.
        double discriminant = b * b - 4.0 * a * c;

        if (discriminant < 0) {
            return null; // No real roots
        }

        if (discriminant == 0) {
            double s = -b / (2.0 * a);
            return new double[] {s};
        }

        double s2  = Math.sqrt(discriminant);

        // For a > 0, s1 is the larger root. For example, a = 1, b = -3, c = 2 gives {2, 1}.
        double s1 = (-b + s2) / (2.0 * a);
        s2        = (-b - s2) / (2.0 * a);

        return new double[] {s1, s2};
    }

    /**
     * Indicates whether a point is finite (i.e. neither NaN nor +/-Inf).
     */
    public static boolean isFinitePoint(FloatPoint point) {
        return !Float.isNaN(point.getX()) && !Float.isInfinite(point.getX()) &&
                !Float.isNaN(point.getY()) && !Float.isInfinite(point.getY());
    }

    // ------------------------------------------------------------------
    // Low-level helpers
    // ------------------------------------------------------------------

    /**
     * Euclidean distance between two points.
     */
    public static double euclideanDistance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static boolean withinTolerance(float x1, float y1, float x2, float y2, float tol) {
        // The test is inclusive and per axis, so the allowed region is a square of half-width tol,
        // not a circle.
        return Math.abs(x1 - x2) <= tol && Math.abs(y1 - y2) <= tol;
    }


    // ------------------------------------------------------------------
    // Geometry intersection helpers
    // ------------------------------------------------------------------

    /**
     * Intersects the circle of radius {@code radius} centred at
     * ({@code x1}, {@code y1}) with the line through
     * ({@code x2}, {@code y2}) and ({@code x3}, {@code y3}).
     *
     * @param  radius The radius of the circle
     * @param  x1 x-Coordinate of the circle centre
     * @param  y1 y-Coordinate of the circle centre
     * @param  x2 x-Coordinate of the first point on the line
     * @param  y2 y-Coordinate of the first point on the line
     * @param  x3 x-Coordinate of the second point on the line
     * @param  y3 y-Coordinate of the second point on the line
     * @return One point for a tangent, two points for an intersection,
     *         or {@code null} for no solutions
     * @see    FloatPoint
     */
    public static FloatPoint[] circleIntersections(float radius, float x1, float y1,
                                                   float x2, float y2, float x3, float y3)
    {
        // Working relative to the circle centre allows the line–circle formula for a circle at the
        // origin. The centre is added back to each result.
        float x21 = x2 - x1; // Line points relative to the circle centre
        float x31 = x3 - x1;
        float y21 = y2 - y1;
        float y31 = y3 - y1;
        float x32 = x31 - x21; // Line direction
        float y32 = y31 - y21;

        FloatPoint[] solutions = null;

        // Determinant of the two relative line points
        float D = x21 * y31 - x31 * y21;
        // This is zero when both line points coincide, and the divisions below then give NaN or
        // infinity.
        float d32sqrd = x32 * x32 + y32 * y32;
        float discriminant = radius * radius * d32sqrd - D * D;

        if ( !( discriminant < 0 ) ) { // There are solutions
            float root = ( float ) Math.sqrt(discriminant);

            float dy = D * y32;
            // The sign of y32 pairs the x and y roots so that each result is a consistent point. A
            // y32 of 0 counts as positive.
            float absX1 = ( ( y32 < 0 ? -1 : 1 ) * x32 * root + dy ) /
                    d32sqrd + x1;
            float absX2 = ( dy - ( !( y32 < 0 ) ? 1 : -1 ) * x32 * root ) /
                    d32sqrd + x1;
            float dx = -D * x32;
            float absY1 = ( Math.abs(y32) * root + dx ) / d32sqrd + y1;
            float absY2 = ( dx - Math.abs(y32) * root ) / d32sqrd + y1;

            // The zero test is exact, so a nearly tangent line yields two close points.
            if ( discriminant == 0 ) { // There is a single solution (tangent)
                solutions = new FloatPoint[] { new FloatPoint(absX1, absY1)};
            } else { // Intersecting
                solutions = new FloatPoint[]{
                        new FloatPoint(absX1, absY1),
                        new FloatPoint(absX2, absY2)};
            }
        }

        return solutions;
    }

    // ------------------------------------------------------------------
    // Segment tangents (for stroking): each returns the start direction in
    // [0],[1] and the end direction in [2],[3], as unnormalised vectors.
    // ------------------------------------------------------------------

    /** The direction of the line from (x0, y0) to (x1, y1), at both ends. */
    public static float[] lineTangent(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        return new float[] {dx, dy, dx, dy};
    }

    /**
     * The end tangents of the quadratic Bézier (x0, y0), control (x1, y1), end (x2, y2). Where the
     * control point coincides with an end point, the chord from start to end is used instead.
     */
    public static float[] cubicTangent(float x0, float y0, float x1, float y1, float x2, float y2) {
        float[] result = new float[4];
        setDirection(result, 0, x1 - x0, y1 - y0, x2 - x0, y2 - y0, x2 - x0, y2 - y0);
        setDirection(result, 2, x2 - x1, y2 - y1, x2 - x0, y2 - y0, x2 - x0, y2 - y0);
        return result;
    }

    /**
     * The end tangents of the cubic Bézier (x0, y0), controls (x1, y1) and (x2, y2), end (x3, y3).
     * Where a control point coincides with its end point, the next distinct point is used.
     */
    public static float[] quadTangent(float x0, float y0, float x1, float y1,
                                      float x2, float y2, float x3, float y3) {
        float[] result = new float[4];
        setDirection(result, 0, x1 - x0, y1 - y0, x2 - x0, y2 - y0, x3 - x0, y3 - y0);
        setDirection(result, 2, x3 - x2, y3 - y2, x3 - x1, y3 - y1, x3 - x0, y3 - y0);
        return result;
    }

    // Stores the first of the three vectors that is not zero length (the last one otherwise).
    private static void setDirection(float[] result, int at, float ax, float ay,
                                     float bx, float by, float cx, float cy) {
        if (ax != 0 || ay != 0) {
            result[at] = ax;
            result[at + 1] = ay;
        } else if (bx != 0 || by != 0) {
            result[at] = bx;
            result[at + 1] = by;
        } else {
            result[at] = cx;
            result[at + 1] = cy;
        }
    }
}
