package imaging.core.internal.format.support.common.vectorpaths;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Geometry helpers of VectorPathRenderer: cubic Bezier curves in power form, their crossings with
 * a line segment, and segment tests against a box.
 */
final class Action {
    private static final double EPSILON = 1e-9;

    private Action() {
    }

    /** True when the two values differ by at most a millionth (relative for large values). */
    static boolean nearlyEqual(double a, double b) {
        return Math.abs(a - b) <= 1e-6 * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
    }

    /**
     * Power-form coefficients {a, b, c, d} of one coordinate of the cubic Bezier curve with control
     * values p0..p3, so that the coordinate at t is ((a t + b) t + c) t + d.
     */
    static double[] coordsOf(double p0, double p1, double p2, double p3) {
        return new double[]{-p0 + 3 * p1 - 3 * p2 + p3, 3 * p0 - 6 * p1 + 3 * p2, -3 * p0 + 3 * p1, p0};
    }

    /**
     * The point at distance from (x2, y2), perpendicular to the direction from (x1, y1) to (x2, y2);
     * side 1 is to the left of that direction, -1 to the right. A zero-length direction gives (x2, y2).
     */
    static FloatPoint transformOf(double x1, double y1, double x2, double y2, double distance, int side) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length < EPSILON) {
            return new FloatPoint((float) x2, (float) y2);
        }
        double offset = distance * side / length;
        return new FloatPoint((float) (x2 - dy * offset), (float) (y2 + dx * offset));
    }

    /** True when the segment (x1, y1)-(x2, y2) touches the box (an end inside, or an edge crossed). */
    static boolean segmentIntersects(FloatRectangle box, double x1, double y1, double x2, double y2) {
        double left = box.getLeft();
        double top = box.getTop();
        double right = left + box.getWidth();
        double bottom = top + box.getHeight();
        // Liang-Barsky clipping of the segment against the box.
        double dx = x2 - x1;
        double dy = y2 - y1;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {x1 - left, right - x1, y1 - top, bottom - y1};
        double t0 = 0;
        double t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (Math.abs(p[i]) < EPSILON) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                double r = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, r);
                } else {
                    t1 = Math.min(t1, r);
                }
                if (t0 > t1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Crossings of the cubic curve given by the power-form coefficients xs and ys (see coordsOf)
     * with the segment (x1, y1)-(x2, y2): curve parameter t in [0, 1] to the crossing point.
     */
    static ObjectMap<Double, FloatPoint> clipCrossings(double[] xs, double[] ys, double x1, double y1, double x2, double y2) {
        ObjectMap<Double, FloatPoint> result = new ObjectMap<>();
        // Line as a x + b y + c = 0; substituting the curve gives a cubic in t.
        double a = y2 - y1;
        double b = x1 - x2;
        double c = x1 * (y1 - y2) + y1 * (x2 - x1);
        double[] roots = cubicRoots(a * xs[0] + b * ys[0], a * xs[1] + b * ys[1], a * xs[2] + b * ys[2], a * xs[3] + b * ys[3] + c);
        for (double t : roots) {
            if (t < 0 || t > 1) {
                continue;
            }
            double x = ((xs[0] * t + xs[1]) * t + xs[2]) * t + xs[3];
            double y = ((ys[0] * t + ys[1]) * t + ys[2]) * t + ys[3];
            // Position along the segment, from the coordinate that changes more.
            double s = Math.abs(x2 - x1) >= Math.abs(y2 - y1) ? (x - x1) / (x2 - x1) : (y - y1) / (y2 - y1);
            if (Double.isNaN(s) || s < 0 || s > 1) {
                continue;
            }
            result.put(t, new FloatPoint((float) x, (float) y));
        }
        return result;
    }

    /** Real roots of a t^3 + b t^2 + c t + d = 0, falling back to lower degrees when leading terms vanish. */
    private static double[] cubicRoots(double a, double b, double c, double d) {
        if (Math.abs(a) < EPSILON) {
            if (Math.abs(b) < EPSILON) {
                if (Math.abs(c) < EPSILON) {
                    return new double[0];
                }
                return new double[]{-d / c};
            }
            double disc = c * c - 4 * b * d;
            if (disc < 0) {
                return new double[0];
            }
            double sq = Math.sqrt(disc);
            return new double[]{(-c + sq) / (2 * b), (-c - sq) / (2 * b)};
        }
        double bn = b / a;
        double cn = c / a;
        double dn = d / a;
        double q = (3 * cn - bn * bn) / 9;
        double r = (9 * bn * cn - 27 * dn - 2 * bn * bn * bn) / 54;
        double disc = q * q * q + r * r;
        if (disc >= 0) {
            double sq = Math.sqrt(disc);
            double s = Math.cbrt(r + sq);
            double t = Math.cbrt(r - sq);
            double root = -bn / 3 + s + t;
            if (Math.abs(Math.sqrt(3) * (s - t) / 2) < EPSILON) {
                // Double root as well.
                return new double[]{root, -bn / 3 - (s + t) / 2};
            }
            return new double[]{root};
        }
        double theta = Math.acos(r / Math.sqrt(-q * q * q));
        double m = 2 * Math.sqrt(-q);
        return new double[]{
            m * Math.cos(theta / 3) - bn / 3,
            m * Math.cos((theta + 2 * Math.PI) / 3) - bn / 3,
            m * Math.cos((theta + 4 * Math.PI) / 3) - bn / 3};
    }
}
