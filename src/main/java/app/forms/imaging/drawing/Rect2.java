/*
 * Holds a mutable integer rectangle as an origin plus width and height, with edge setters derived
 * from those four fields. Static helpers such as union, intersection and fromCorners build new
 * instances, while setters, translate, standardize and intersectWith change this one in place.
 * Values cross the BaseValueSupplier contract through copies made by copyTo, so a caller's
 * rectangle and a stored one do not share state.
 */
package app.forms.imaging.drawing;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

/**
 * Describes 4 sides of a rectangle object.
 */

@Annotation2
public class Rect2 extends BaseValueSupplier<Rect2>
{
    /**
     * Shared zero rectangle; empty() hands out copies of it, so callers can change what they get
     * without altering this instance.
     */
    private static final Rect2 EMPTY=new Rect2();
    private int x, y, width, height;
    public Rect2()
    {
    }

    public Rect2(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect2(Point2 origin, SizeF size)
    {
        this.x = origin.getCoordX();
        this.y = origin.getCoordY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }
    public static boolean sameBounds(final Rect2 First,final Rect2 Second)
    {

        return (
                (First.x == Second.x)
                && (First.y == Second.y)
                && (First.width == Second.width)
                && (First.height == Second.height));
    }
    /**
     * Moves the left edge but keeps the right edge fixed: x=10, width=20 (right 30), then
     * setLeft(15) gives dx=5, width 15, right still 30.
     */
    public final void setLeft(int value)
    {
        int dx = value - this.x;
        this.x = value;
        this.width -= dx;
    }
    @Override
    public void setValue2(Object value)
    {
        copyTo((Rect2) value);
    }
    @Override
    public Object getValueCopy()
    {
        return this.copy();
    }
    public final void setX(int value)
    {
        this.x = value;
    }
    public static Rect2 empty() {
        // A fresh copy each call, so mutating the result never touches EMPTY.
        return EMPTY.copy();
    }
    public static Rect2 fromRect(FloatRectangle value) {
        // Each component is rounded on its own with Math.rint, which rounds halves to even, so 2.5
        // becomes 2 and 3.5 becomes 4.
        return new Rect2(
                Conversions.doubleToInt(Math.rint(value.getLeft())),
                Conversions.doubleToInt(Math.rint(value.getTop())),
                Conversions.doubleToInt(Math.rint(value.getWidth())),
                Conversions.doubleToInt(Math.rint(value.getHeight())) );
    }
    public static Rect2 union(Rect2 one, Rect2 two) {
        int toX = MathUtils.minInt(one.x, two.x);
        int fromX = MathUtils.maxInt(one.x + one.width, two.x + two.width);
        int toY = MathUtils.minInt(one.y, two.y);
        int fromY = MathUtils.maxInt(one.y + one.height, two.y + two.height);
        // The bounding box of both rectangles: lowest x and y up to the highest right and bottom
        // edge. For example, (0,0,10,10) and (5,5,10,10) give (0,0,15,15).
        return new Rect2(toX, toY, (fromX - toX), (fromY - toY));
    }
    public static Rect2 fromCorners(int left, int top, int right, int bottom) {
        return new Rect2(left, top, (right - left), (bottom - top));
    }
    public static boolean differs(Rect2 one, Rect2 two) {
        return !sameBounds(one, two);
    }
    public static Rect2 intersection(Rect2 one, Rect2 two) {
        int toX = MathUtils.maxInt(one.x, two.x);
        int fromX = MathUtils.minInt(one.x + one.width, two.x + two.width);
        int toY = MathUtils.maxInt(one.y, two.y);
        int fromY = MathUtils.minInt(one.y + one.height, two.y + two.height);
        if ((fromX < toX) || (fromY < toY)) {
            return empty();
        }
        // The overlap of both rectangles, or a fresh empty rectangle when they do not overlap.
        // Rectangles that only touch give zero width or height, not empty.
        return new Rect2(toX, toY, (fromX - toX), (fromY - toY));
    }
    /**
     * Shifts the origin only; width and height stay the same.
     */
    public final void translate(int x, int y)
    {
        this.x += x;
        this.y += y;
    }

    public final int getY()
    {
        return this.y;
    }

    public final int getRight()
    {
        return this.x + this.width;
    }

    /**
     * Keeps the left edge fixed and changes only the width by the distance the right edge moves.
     */
    public final void setRight(int value)
    {
        int dx = value - this.getRight();
        this.width += dx;
    }

    public final boolean intersects(Rect2 rect)
    {
        // Strict comparisons, so rectangles that only share an edge do not intersect: (0,0,10,10)
        // and (10,0,5,5) fail at 10 < 10.
        return (rect.x < (this.x + this.width)) && (this.x < (rect.x + rect.width)) && (rect.y < (this.y + this.height)) && (this.y < (rect.y + rect.height));
    }

    public final boolean isEmpty()
    {
        // True only when all four fields are zero; a zero-size rectangle at (5,5) is not empty.
        return (((this.height == 0) && (this.width == 0)) && (this.x == 0)) && (this.y == 0);
    }

    public final int getX()
    {
        return this.x;
    }

    public final Rect2 copy()
    {
        Rect2 newData = new Rect2();
        copyTo(newData);
        return newData;
    }

    public final void setSize(SizeF value)
    {
        this.width = value.getWidth();
        this.height = value.getHeight();
    }

    /**
     * Flips negative sizes while keeping the same covered area: x=10, width=-4 becomes x=6,
     * width=4; each axis is handled separately.
     */
    public final void standardize()
    {
        if (this.width < 0)
        {
            this.x += this.width;
            this.width = -this.width;
        }

        if (this.height < 0)
        {
            this.y += this.height;
            this.height = -this.height;
        }
    }

    public final int getHeight()
    {
        return this.height;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!Conversions.isInstanceOf(other, Rect2.class))
        {
            return false;
        }

        Rect2 rect2 = Conversions.requireValue(other, Rect2.class);
        return ((((rect2.x == this.x) && (rect2.y == this.y)) && (rect2.width == this.width)) && (rect2.height == this.height));
    }

    @Override
    public int hashCode()
    {
        // Combines all four fields with shifts and XOR over long values; it reads only the fields
        // that equals compares, so equal rectangles hash alike.
        return (int) ((((long)x) ^ ( (((long)y) << 13) | (((long)y) >> 19))) ^ ( (((long)width) << 26) | (((long)width) >> 6)) ^ ( (((long)height) << 7) | (((long)height) >> 25))) ;
    }

    public final void intersectWith(Rect2 rect)
    {
        // Overwrites this with the overlap computed by intersection, so disjoint rectangles leave
        // all four fields at zero.
        Rect2 rect2 = intersection(rect, this);
        this.x = rect2.x;
        this.y = rect2.y;
        this.width = rect2.width;
        this.height = rect2.height;
    }

    /**
     * Writes this rectangle's fields into destValue, leaving this unchanged.
     */
    public final void copyTo(Rect2 destValue)
    {
        destValue.height = this.height;
        destValue.width = this.width;
        destValue.x = this.x;
        destValue.y = this.y;
    }

    public final void translateByPoint(Point2 point)
    {
        this.translate(point.getCoordX(), point.getCoordY());
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    /**
     * Keeps the top fixed and changes only the height, the vertical twin of setRight.
     */
    public final void setBottom(int value)
    {
        int dy = value - this.getBottom();
        this.height += dy;
    }

    public final void setLocation(Point2 value)
    {
        this.x = value.getCoordX();
        this.y = value.getCoordY();
    }

    public final void setY(int value)
    {
        this.y = value;
    }

    public final int getLeft()
    {
        return this.x;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    /**
     * Moves the top edge but keeps the bottom fixed, as setLeft does horizontally: y=0, height=10,
     * setTop(4) gives height 6.
     */
    public final void setTop(int value)
    {
        int dy = value - this.y;
        this.y = value;
        this.height -= dy;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final boolean hasPositiveArea()
    {
        // Needs positive width and height, plus a right or bottom edge beyond zero:
        // (-20,-20,10,10) has right and bottom -10, so it returns false.
        return ((this.height > 0) && (this.width > 0)) && (((this.x + this.width) > 0) || ((this.y + this.height) > 0));
    }

    public final Point2 getLocation()
    {
        return new Point2(this.x, this.y);
    }

    @Override
    public String toString()
    {
        return StringUtils2.formatWith(FormatSymbols.current(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", this.x, this.y, this.width, this.height);
    }

    public final boolean contains(int x, int y)
    {
        // Half-open test: the left and top edges are inside, the right and bottom are not, so
        // (0,0,10,10) contains x=9 but not x=10.
        return ((this.x <= x) && (x < (this.x + this.width))) && ((this.y <= y) && (y < (this.y + this.height)));
    }

    public final int getTop()
    {
        return this.y;
    }

    public final SizeF getSize()
    {
        return new SizeF(this.width, this.height);
    }

    public final int getBottom()
    {
        return this.y + this.height;
    }
}
