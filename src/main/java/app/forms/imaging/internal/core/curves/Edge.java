package app.forms.imaging.internal.core.curves;

import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * A straight piece of a path from a start point to an end point.
 */
public class Edge {
    /**
     * Side of a directed line a point lies on, in the y-down drawing space: facing along the line,
     * LEFT is where the stroke's left offset goes. NONE is on the line itself.
     */
    public enum ArrowSide {
        LEFT,
        RIGHT,
        NONE
    }

    private final FloatPoint start;
    private final FloatPoint end;

    public Edge(float x0, float y0, float x1, float y1) {
        this(new FloatPoint(x0, y0), new FloatPoint(x1, y1));
    }

    public Edge(FloatPoint start, FloatPoint end) {
        this.start = start;
        this.end = end;
    }

    public final FloatPoint getStart() {
        return start;
    }

    public final FloatPoint getEnd() {
        return end;
    }

    /** True when point lies within tolerance of this edge (between its ends, not past them). */
    public final boolean isNear(FloatPoint point, float tolerance) {
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        float px = point.getX() - start.getX();
        float py = point.getY() - start.getY();
        // A zero-length edge gives t = 0, so the distance is measured from the start point.
        float lengthSquared = dx * dx + dy * dy;
        // The nearest point of the edge, as a fraction of the way from start to end.
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / lengthSquared));
        float ex = px - t * dx;
        float ey = py - t * dy;
        // Squared lengths are compared, so no square root is needed. For example, on the edge
        // (0,0)-(10,0), the point (5,3) has t = 0.5 and a squared distance of 9, so it is near for
        // tolerance 3. The point (12,0) is clamped to t = 1 and is 2 away.
        return ex * ex + ey * ey <= tolerance * tolerance;
    }

    /** The side of the directed line from a through b that point p lies on. */
    public static ArrowSide sideOf(FloatPoint a, FloatPoint b, FloatPoint p) {
        // This is the cross product of (b - a) and (p - a). For a = (0,0), b = (1,0), p = (0,1) it
        // is 1, which is RIGHT, since +y points down.
        float cross = (b.getX() - a.getX()) * (p.getY() - a.getY())
                - (b.getY() - a.getY()) * (p.getX() - a.getX());
        if (cross < 0) {
            return ArrowSide.LEFT;
        }
        // Only an exact zero gives NONE, so float rounding can put a point that lies on the line
        // on either side.
        return cross > 0 ? ArrowSide.RIGHT : ArrowSide.NONE;
    }
}
