/*
 * Wraps a point stored as either a FloatPoint or a Position and converts between the two on
 * demand. The static checks test the held type with instanceof. Each converter and coordinate
 * getter branches on them, and a converter returns the held object when it already has the wanted
 * type.
 */
package app.forms.media.imaging.core.math;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.Position;

/**
 * Value-agnostic 2D point holding either a {@link FloatPoint} or a {@link Position}.
 *
 * @see FloatPoint
 * @see GeometryUtils
 */
public final class PointWrapper {

    private final Object value;

    public PointWrapper(FloatPoint p) {
        this.value = p;
    }

    public static boolean isFloatPoint(PointWrapper p) {
        return p.value instanceof FloatPoint;
    }

    public static PointWrapper of(FloatPoint p) {
        return new PointWrapper(p);
    }

    /**
     * A null array gives null and an empty array gives a new empty array; null elements become
     * wrappers holding null.
     */
    public static PointWrapper[] wrapAll(FloatPoint[] pts) {
        if (pts == null) {
            return null;
        }

        if (pts.length == 0) {
            return new PointWrapper[0];
        }

        PointWrapper[] res = new PointWrapper[pts.length];

        for (int c = 0; c < pts.length; c++) {
            res[c] = PointWrapper.of(pts[c]);
        }

        return res;
    }

    /**
     * A null wrapper yields null; a held Position is converted with FloatPoint.fromIntPoint.
     */
    public static FloatPoint toPoint2F(final PointWrapper p) {

        if(p == null)
        {
            return null;
        }
        else if(isFloatPoint(p))
        {
            return (FloatPoint) p.value;
        }
        return FloatPoint.fromIntPoint((Position) p.value);
    }

    public static Position toPoint2D(final PointWrapper p) {

        if(p == null)
        {
            return null;
        }
        else if(isDoublePoint(p))
        {
            return (Position) p.value;
        }
        return Position.fromPointDouble((FloatPoint) p.value);
    }

    public static boolean isDoublePoint(PointWrapper p) {
        return p.value instanceof Position;
    }

    /**
     * A held Position is returned as the same instance, not copied. Only a FloatPoint is
     * converted, via fromPoint2D rather than the fromPointDouble used by toPoint2D.
     */
    public static Position toPoint2DCopy(final PointWrapper p) {

        if(p == null)
        {
            return null;
        }
        if(isDoublePoint(p))
        {
            return (Position) p.value;
        }
        return Position.fromPoint2D((FloatPoint) p.value);
    }

    /**
     * Relies on the held object's equals, so a FloatPoint and a Position match only if that equals
     * allows it; a null argument throws NullPointerException.
     */
    public final boolean sameValue(PointWrapper pw) {
        return value.equals(pw.value);
    }

    /**
     * A Position coordinate is narrowed to float before boxing, so double precision can be lost.
     */
    public final Number getX() {
        if(isDouble())
        {
            return (float)((Position)value).getX();
        }
        else
        {
            return ((FloatPoint)value).getX();
        }
    }
    public final Number getY() {
        if(isDouble())
        {
            return (float)((Position)value).getY();
        }
        else
        {
            return ((FloatPoint)value).getY();
        }
    }

    public final boolean isDouble() {
        return isDoublePoint(this);
    }
}
