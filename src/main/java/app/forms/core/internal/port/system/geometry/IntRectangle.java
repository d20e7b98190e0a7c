/*
 * Integer rectangle backed by a mutable java.awt.Rectangle, with static factories that build it
 * from float rectangles, edge coordinates or an intersection. Copies go through copyTo, which
 * refuses to write into the shared READ_ONLY instance, so copy, intersectWith and setValue2 all
 * depend on that one guard. Edges follow the x + width convention, so getMaxX and getMaxY lie one
 * past the last column and row covered. Equality and hashing use only the four integer fields.
 */
package app.forms.core.internal.port.system.geometry;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.imaging.core.Annotation2;

import java.awt.Rectangle;

@Annotation2
public class IntRectangle
        extends
        BaseValueSupplier<IntRectangle> {

    /**
     * Keeps the all-zero Rectangle created by the field initializer.
     */
    public IntRectangle() {
    }

    public IntRectangle(int x, int y, int width, int height) {
        this.rect = new Rectangle(x, y, width, height);
    }

    public IntRectangle(Position location, Dimension size) {
        rect = new Rectangle(location.getX(), location.getY(), size.getWidth(),
                size.getHeight());
    }

    /**
     * Returns the backing Rectangle itself rather than a copy, so changes made through it show up
     * in the IntRectangle; a null argument gives null.
     */
    public static Rectangle toAwtRectangle(IntRectangle value) {
        if (value == null) {
            return null;
        }

        return value.rect;
    }

    /**
     * Delegates to equals on rect1, so a null rect1 throws NullPointerException while a null rect2
     * gives false.
     */
    public static boolean sameRectangle(IntRectangle rect1, IntRectangle rect2) {
        return rect1.equals(rect2);
    }

    /**
     * Each of the four values is rounded on its own through MathUtils.roundHalfEven before the int
     * cast, so width and height are not derived from rounded edges.
     */
    public static IntRectangle fromRectangle2DRounded(FloatRectangle rect2D) {
        int x = (int) MathUtils.roundHalfEven(rect2D.getX());
        int y = (int) MathUtils.roundHalfEven(rect2D.getY());
        int width = (int) MathUtils.roundHalfEven(rect2D.getWidth());
        int height = (int) MathUtils.roundHalfEven(rect2D.getHeight());

        return new IntRectangle(x, y, width, height);
    }

    /**
     * Turns edges into a size with no ordering check: fromBounds(2, 3, 10, 8) gives X=2, Y=3,
     * Width=8, Height=5, and right < left yields a negative width.
     */
    public static IntRectangle fromBounds(int left, int top, int right, int bottom) {
        return new IntRectangle(left, top, right - left, bottom - top);
    }

    /**
     * Uses inclusive comparisons, so rectangles that only touch still intersect. (0,0,10,10) and
     * (10,0,5,5) pass the test and give fromBounds(10,0,10,5), a zero-width rectangle, while
     * (0,0,10,10) and (5,5,10,10) give (5,5,5,5).
     */
    public static IntRectangle intersection(IntRectangle rect1, IntRectangle rect2) {

        IntRectangle clonedRect2 = rect2.copy();

        boolean intersects = rect1.getMinX() <= clonedRect2.getMaxX()
                && rect1.getMaxX() >= clonedRect2.getMinX()
                && rect1.getMinY() <= clonedRect2.getMaxY()
                && rect1.getMaxY() >= clonedRect2.getMinY();

        // Disjoint inputs get a copy of READ_ONLY rather than the shared instance, so the caller
        // may change the result.
        if (!intersects) {
            return IntRectangle.READ_ONLY.copy();
        }
        return IntRectangle
                .fromBounds(Math.max(rect1.getMinX(), rect2.getMinX()),
                        Math.max(rect1.getMinY(), rect2.getMinY()),
                        Math.min(rect1.getMaxX(), rect2.getMaxX()),
                        Math.min(rect1.getMaxY(), rect2.getMaxY()));
    }

    /**
     * The int casts truncate toward zero, so 2.9 becomes 2 and -1.7 becomes -1.
     */
    public static IntRectangle fromRectangle2DTruncated(FloatRectangle rect2D) {

        int x = (int) rect2D.getX();
        int y = (int) rect2D.getY();
        int width = (int) rect2D.getWidth();
        int height = (int) rect2D.getHeight();

        return new IntRectangle(x, y, width, height);
    }


    /**
     * Writes this rectangle's values into the argument; a non-IntRectangle argument throws
     * ClassCastException and READ_ONLY throws InvalidStateException.
     */
    @Override
    public void setValue2(Object value) {
        this.copyTo((IntRectangle) value);

    }

    @Override
    public Object getValueCopy() {
        return this.copy();
    }

    /**
     * Shared all-zero instance; copyTo rejects it as a target by identity, but its own setters
     * have no such check.
     */
    public static IntRectangle READ_ONLY = new IntRectangle();

    private Rectangle rect = new Rectangle();

    public void setY(int y) {
        this.rect.y = y;
    }

    public void setWidth(int width) {
        this.rect.width = width;
    }

    public int getX() {
        return this.rect.x;
    }

    /**
     * True when rect2 equals its intersection with this, meaning rect2 lies inside this. With this
     * at (0,0,10,10) and rect2 at (2,2,3,3), the intersection is (2,2,3,3), so the result is true;
     * a rect2 that is disjoint from this is true only if it is all zero.
     */
    public boolean equalsIntersectionOf(IntRectangle rect2) {
        return sameRectangle(rect2, intersection(this.copy(), rect2.copy()));
    }

    public int getWidth() {
        return this.rect.width;
    }

    /**
     * Requires all four fields to be zero, so the zero-width result (10,0,0,5) from touching
     * rectangles does not count as empty.
     */
    public boolean isEmpty() {
        return this.getX() == 0 && this.getY() == 0 && this.getWidth() == 0
                && this.getHeight() == 0;
    }

    public void setX(int x) {
        this.rect.x = x;
    }

    /**
     * Computes on copies and writes the result back into this, which throws if this is READ_ONLY.
     */
    public void intersectWith(IntRectangle rect2) {
        IntRectangle result = intersection(this.copy(), rect2.copy());
        result.copyTo(this);
    }


    /**
     * Returns a new IntRectangle via copy instead of calling Object.clone.
     */
    @Override
    public Object clone() {
        return this.copy();
    }


    private static boolean assertEnabled = true;

    /**
     * Null gives false and the same reference gives true; otherwise only another IntRectangle with
     * equal X, Y, Width and Height matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (!assertEnabled && obj == null) {
            throw new AssertionError();
        }

        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }

        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IntRectangle)) {
            return false;
        }

        IntRectangle other = (IntRectangle) obj;
        return other.getX() == this.getX() && other.getY() == this.getY()
                && other.getWidth() == this.getWidth()
                && other.getHeight() == this.getHeight();
    }


    /**
     * Addition binds tighter than XOR, so this is (height + width) ^ (x + y); for X=1, Y=2,
     * Width=3, Height=4 it is 7 ^ 3 = 4.
     */
    @Override
    public int hashCode() {
        return this.getHeight() + this.getWidth() ^ this.getX() + this.getY();
    }

    public int getMinX() {
        return this.getX();
    }

    public int getMinY() {
        return this.getY();
    }

    public int getHeight() {
        return this.rect.height;
    }

    /**
     * Exclusive bottom edge; int addition wraps around for values near Integer.MAX_VALUE.
     */
    public int getMaxY() {
        return this.getY() + this.getHeight();
    }


    /**
     * Only the target is checked against READ_ONLY, by identity, so READ_ONLY can still serve as
     * the source.
     */
    public void copyTo(IntRectangle target) {
        if (target == READ_ONLY) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }

        target.setX(this.getX());
        target.setY(this.getY());
        target.setWidth(this.getWidth());
        target.setHeight(this.getHeight());
    }

    /**
     * Exclusive right edge: X=5 with Width=3 gives 8.
     */
    public int getMaxX() {
        return this.getX() + this.getWidth();
    }


    @Override
    public String toString() {
        return StringUtils2
                .format("{{X={0},Y={1},Width={2},Height={3}}}", this.getX(),
                        this.getY(), this.getWidth(), this.getHeight());
    }

    /**
     * A freshly created target is never READ_ONLY, so the copyTo guard cannot fire here.
     */
    public IntRectangle copy() {
        IntRectangle clone = new IntRectangle();
        this.copyTo(clone);
        return clone;
    }

    public int getY() {
        return this.rect.y;
    }

    public void setHeight(int height) {
        this.rect.height = height;
    }

}
