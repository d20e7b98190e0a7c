/*
 * Mutable integer point that supports copying, comparing, adding and converting to and from
 * FloatPoint. A private ORIGIN instance serves as a template: newOrigin hands out a copy, so
 * callers can change their point without touching the shared one. duplicate and copyTo copy both
 * coordinates field by field, and getValueCopy returns such a duplicate.
 */
package app.forms.imaging.drawing;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class Point2 extends BaseValueSupplier<Point2> {
    /**
     * Only read by newOrigin, which copies it, so it stays at (0, 0).
     */
    private static final Point2 ORIGIN = new Point2();
    private int coordX;
    private int coordY;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.coordX = x;
        this.coordY = y;
    }

    /**
     * Compares coordinates only; a null argument throws NullPointerException when its field is
     * read.
     */
    public static boolean notEqual(Point2 left, Point2 right) {
        return !(left.coordX == right.coordX && left.coordY == right.coordY);
    }

    public static Point2 newOrigin() {
        return ORIGIN.duplicate();
    }

    public static FloatPoint toPlain(Point2 point) {
        return new FloatPoint(point.coordX, point.coordY);
    }

    /**
     * Coordinates are converted with Conversions.floatToInt, so fractional parts follow that
     * method's rounding.
     */
    public static Point2 fromPlain(FloatPoint point) {
        return new Point2(Conversions.floatToInt(point.getX()), Conversions.floatToInt(point.getY()));
    }

    @Override
    public void setValue2(Object value) {
        // Writes this point's coordinates into value; any argument that is not a Point2 throws
        // ClassCastException.
        copyTo((Point2) value);
    }

    @Override
    public Object getValueCopy() {
        return duplicate();
    }

    public final void setCoordX(int x) {
        this.coordX = x;
    }

    public final void setCoordY(int y) {
        this.coordY = y;
    }

    public final Point2 duplicate() {
        Point2 result = new Point2();
        copyTo(result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!Conversions.isInstanceOf(obj, Point2.class)) {
            return false;
        }
        Point2 point = Conversions.requireValue(obj, Point2.class);
        return point.coordX == this.coordX && point.coordY == this.coordY;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes, as equals requires; swapped coordinates collide, e.g.
        // (3, 5) and (5, 3) both give 6.
        return this.coordX ^ this.coordY;
    }

    public final void copyTo(Point2 target) {
        target.coordX = this.coordX;
        target.coordY = this.coordY;
    }

    /**
     * Changes this point in place; int sums wrap on overflow, so Integer.MAX_VALUE plus 1 becomes
     * Integer.MIN_VALUE.
     */
    public final void add(Point2 value) {
        int x = value.coordX;
        int y = value.coordY;
        this.coordX += x;
        this.coordY += y;
    }

    public final int getCoordX() {
        return this.coordX;
    }

    @Override
    public String toString() {
        // Passes the invariant culture so the coordinates are not formatted by the current locale.
        return StringUtils2.formatWith(
            CharsetUtil.getInvariantCulture(),
            "{{X={0}, Y={1}}}",
            Integer.valueOf(this.coordX),
            Integer.valueOf(this.coordY)
        );
    }

    public final int getCoordY() {
        return this.coordY;
    }

    public final boolean isOrigin() {
        return this.coordX == 0 && this.coordY == 0;
    }
}
