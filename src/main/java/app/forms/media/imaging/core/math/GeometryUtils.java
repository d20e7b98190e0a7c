/*
 * Static 2D geometry on FloatPoint: distances, an order-free line angle, a full direction angle,
 * an on-segment test, a degenerate-triangle test and infinite-line intersection. Point distances
 * reduce to floatDistance, and slopeAngle sorts its points with orderPoints first. No method keeps
 * state, and callers pass the tolerance for the approximate tests.
 */
package app.forms.media.imaging.core.math;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/** Geometry helpers (distances, angles, line intersection). */
public class GeometryUtils {

    public static float pointDistance(FloatPoint p1, FloatPoint p2)
    {
        return floatDistance(p1.getX(),p1.getY(),p2.getX(),p2.getY());
    }

    /**
     * Sorts two points by x, then by y, into a new array; equal points keep the given order.
     * Example: (2,5),(2,1) gives [(2,1),(2,5)].
     */
    public static FloatPoint[] orderPoints(FloatPoint p1, FloatPoint p2)
    {

        if(p1.getX() < p2.getX())
        {
            return new FloatPoint[]{ p1,p2};
        }
        else if(p1.getX() > p2.getX())
        {
            return new FloatPoint[]{ p2,p1};
        }
        else if(p1.getY() > p2.getY())
        {
            return new FloatPoint[]{ p2,p1};
        }
        else
        {
            return new FloatPoint[]{ p1,p2};
        }
    }

    /**
     * Angle of the undirected line through two points, in (-PI/2, PI/2]. After ordering, dx is
     * never negative and a vertical line has y1 < y2, which gives PI/2, so swapping the arguments
     * never changes the result.
     */
    private static double slopeAngle(FloatPoint p1, FloatPoint p2) {
        FloatPoint[] pts = orderPoints(p1,p2);

        float x1 = pts[0].getX();
        float y1 = pts[0].getY();

        float x2 = pts[1].getX();
        float y2 = pts[1].getY();


        float dx = x2 - x1;
        float dy = y2 - y1;

        if( dx == 0 && dy == 0)
        {
            return 0;
        }
        else if (dx == 0 && dy != 0)
        {
            if(y1 > y2)
            {
                return - Math.PI / 2;
            }
            else
            {
                return Math.PI / 2;
            }
        }
        else if (dx != 0 && dy == 0)
        {
            return 0;
        }
        else
        {
            // dx is positive here; example (0,0),(2,-2) gives atan(-1) = -PI/4.
            double slope = dy / dx;
            return (Math.atan(slope));
        }
    }

    /**
     * Uses the triangle inequality: the detour p1->p0->p2 equals p1->p2 only for points on the
     * segment. Example: p1=(0,0), p2=(4,0), p0=(2,1) gives 2*sqrt(5) - 4 ≈ 0.472, so the test
     * passes only when delta exceeds that.
     */
    public static boolean isOnSegment(FloatPoint p1, FloatPoint p2, FloatPoint p0, float delta)
    {
        float mainseg = pointDistance(p1,p2);
        float seg1 = pointDistance(p1,p0);
        float seg2 = pointDistance(p0,p2);

        return (Math.abs(((double) seg1 + seg2) - mainseg) < delta) ;

    }

    /**
     * Direction of p1->p2 in (-PI, PI]. Axis-aligned cases return directly; otherwise atan of the
     * slope is moved into the right quadrant.
     */
    public static double angleBetween(FloatPoint p1, FloatPoint p2)
    {
        float x1 = p1.getX();
        float y1 = p1.getY();

        float x2 = p2.getX();
        float y2 = p2.getY();

        double dx = x2 - x1;
        double dy = y2 - y1;

        if( dx == 0 && dy == 0)
        {
            return 0;
        }
        else if (dx == 0 && dy != 0)
        {
            if(y1 > y2)
            {
                return - Math.PI / 2;
            }
            else
            {
                return Math.PI / 2;
            }
        }
        else if (dx != 0 && dy == 0)
        {
            if(x1 > x2)
            {
                return Math.PI;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            double slope = dy / dx;
            double angle = Math.atan(slope);

            // Third quadrant: (0,0) to (-1,-1) gives PI/4 - PI = -3PI/4.
            if(dx < 0 && dy < 0)
            {
                return angle - Math.PI;
            }
            else if(dx < 0 && dy >= 0)
            {
                // dy is positive here, so adding PI takes the negative atan into (PI/2, PI).
                return angle + Math.PI;
            }
            else
            {
                return angle;
            }
        }

    }

    /**
     * Squares are taken in float, so coordinate gaps above about 1.8e19 overflow to Infinity.
     */
    public static float floatDistance(float p1x, float p1y, float p2x, float p2y)
    {
        float dx = p2x - p1x;
        float dy = p2y - p1y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static double distance(double p1x, double p1y, double p2x, double p2y)
    {
        double dx = p2x - p1x;
        double dy = p2y - p1y;

        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Degenerate when any side is shorter than delta, or when two side lines have undirected
     * angles within 0.0001 radians; since those lines share a vertex, that means the points are
     * nearly collinear.
     */
    public static boolean isTriangleDegenerate(FloatPoint p1, FloatPoint p2, FloatPoint p3, float delta)
    {
        double alpha = slopeAngle(p1,p2);
        double beta = slopeAngle(p1,p3);
        double gamma = slopeAngle(p2,p3);

        if(pointDistance(p1,p2) < delta) {
            return true;
        }
        else if(pointDistance(p1,p3) < delta){
            return true;
        }
        else if(pointDistance(p2,p3) < delta){
            return true;
        }
        else return Math.abs(alpha - beta) < 0.0001f || Math.abs(alpha - gamma) < 0.0001f || Math.abs(beta - gamma) < 0.0001f;
    }

    /**
     * Treats both pairs as infinite lines, not segments; returns null when the slopes compare
     * equal or both lines are vertical.
     */
    public static FloatPoint intersect(FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) //intersect l1 : (p1,p2) and l2 : (p3,p4)
    {
        float x1a = p1.getX();
        float y1a = p1.getY();
        float x1b = p2.getX();
        float y1b = p2.getY();
        float x2a = p3.getX();
        float y2a = p3.getY();
        float x2b = p4.getX();
        float y2b = p4.getY();

        //translate origin to x1a y1a

        float x1b2 = x1b - x1a;
        float y1b2 = y1b - y1a;
        float x2a2 = x2a - x1a;
        float y2a2 = y2a - y1a;
        float x2b2 = x2b - x1a;
        float y2b2 = y2b - y1a;

        // Float division: a vertical line gives an infinite slope, and coincident defining points
        // give NaN.
        float m1 = y1b2 / x1b2;
        float m2 = (y2b2 - y2a2) / (x2b2 - x2a2);

        // Two vertical lines both give an infinity of either sign and count as parallel; NaN slopes
        // never compare equal and fall through to the branches below.
        if(m1 == m2 || (Float.isInfinite(m1) && Float.isInfinite(m2)))
        {
            return null; //parallel lines
        }
        else
        {
            //compute intersection with line equations in translated domain

            float x_i2 = x2b2;
            float y_i2 = y2b2;

            if(x2b2 - x2a2 == 0 && x1b2 != 0)
            {
                x_i2 = x2b2;
                y_i2 = m1 * x2b2;

            }
            else if (x2b2 - x2a2 == 0 && x1b2 == 0)
            {
                x_i2 = x2a2;
                y_i2 = y2a2;
            }
            else
            {
                float const1 = y2b2 - m2 * x2b2;

                if (m1 == 0)
                {
                    y_i2 = -1 * const1 * m1 / m2 / (1 - m1/m2);
                    x_i2 = (y_i2 - const1) / m2;

                }
                else
                {
                    y_i2 = const1 / (1 - m2 / m1);
                    x_i2 = y_i2 / m1;
                }
            }

            //translate back
            return new FloatPoint(x_i2 + x1a, y_i2 + y1a);
        }

    }
}
