/*
 * A mutable float rectangle stored as x, y, width and height, with static factories, intersection,
 * containment tests and setters that move an edge. Width and height may be negative when built
 * from reversed corners; refresh restores a non-negative form. copy and copyTo give the value
 * semantics that empty(), cloneValue and copyValueTo rely on.
 */
package app.forms.imaging.drawing;

import app.forms.graphics.nodes.Size;
import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

@ValueStruct
public class FloatRectangle extends BaseValueSupplier<FloatRectangle> {

    /**
     * EMPTY is mutable, so empty() and unionRect hand out copies; returning it directly would let
     * a caller alter the shared zero rectangle.
     */
    private static final FloatRectangle EMPTY = new FloatRectangle();
    private float x;
    private float y;
    private float width;
    private float height;

    public FloatRectangle() {
        this.x = 0.0F;
        this.y = 0.0F;
        this.width = 0.0F;
        this.height = 0.0F;
    }

    public FloatRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public FloatRectangle(FloatPoint location, Size size) {
        this.x = location.getX();
        this.y = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public static boolean areEqual(FloatRectangle a, FloatRectangle b) {
        // Exact float comparison with no tolerance.
        return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
    }

    public static FloatRectangle fromPoints(FloatPoint a, FloatPoint b) {
        // The maximum x and y are passed as the first corner and the minimums as the second, so
        // for points (1,2) and (4,6) fromCorners gives x=4, y=6, width=-3, height=-4, which
        // refresh turns into x=1, y=2, 3 by 4.
        float r = MathUtils.maxFloat(a.getX(), b.getX());
        float l = MathUtils.minFloat(a.getX(), b.getX());
        float t = MathUtils.maxFloat(a.getY(), b.getY());
        float b1 = MathUtils.minFloat(a.getY(), b.getY());
        return fromCorners(r, t, l, b1);
    }

    public static FloatRectangle fromCorners(float x1, float y1, float x2, float y2) {
        // Width and height are signed differences, so corners given in reverse order produce
        // negative sizes.
        return new FloatRectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static FloatRectangle fromRectangle(Rect2 rectangle) {
        return new FloatRectangle(rectangle.getLeft(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    public static FloatRectangle empty() {
        return EMPTY.copy();
    }

    /**
     * No disjoint check here: a=(0,0,2,2) and b=(5,5,1,1) give x=5, y=5, width=-3, height=-3,
     * which isEmpty reports as empty.
     */
    public static FloatRectangle intersect(FloatRectangle a, FloatRectangle b) {
        float x1 = MathUtils.maxFloat(a.x, b.x);
        float x2 = MathUtils.minFloat(a.x + a.width, b.x + b.width);
        float y1 = MathUtils.maxFloat(a.y, b.y);
        float y2 = MathUtils.minFloat(a.y + a.height, b.y + b.height);
        return new FloatRectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Computes the overlap of both rectangles; a disjoint pair, whose overlap would have a negative
     * width or height, gives empty.
     */
    public static FloatRectangle unionRect(FloatRectangle a, FloatRectangle b) {
        float x1 = MathUtils.maxFloat(a.x, b.x);
        float x2 = MathUtils.minFloat(a.x + a.width, b.x + b.width);
        float y1 = MathUtils.maxFloat(a.y, b.y);
        float y2 = MathUtils.minFloat(a.y + a.height, b.y + b.height);
        // Edges that only touch give x2 == x1, so the result is a zero-width rectangle at the
        // shared edge rather than a copy of EMPTY.
        return x2 >= x1 && y2 >= y1 ? new FloatRectangle(x1, y1, x2 - x1, y2 - y1) : EMPTY.copy();
    }

    public void copyValueTo(Object value) {
        // The cast throws ClassCastException when given anything other than a FloatRectangle.
        this.copyTo((FloatRectangle) value);
    }

    public Object cloneValue() {
        return this.copy();
    }

    public final FloatPoint toPoint() {
        return new FloatPoint(this.x, this.y);
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final float getY() {
        return this.y;
    }

    public final void copyTo(FloatRectangle another) {
        another.height = this.height;
        another.width = this.width;
        another.x = this.x;
        another.y = this.y;
    }

    public final float getMaxX() {
        return this.x + this.width;
    }

    public final FloatRectangle copy() {
        FloatRectangle r = new FloatRectangle();
        this.copyTo(r);
        return r;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final float getX() {
        return this.x;
    }

    public final void setMaxY(float maxY) {
        // Only height changes, so the top edge stays put: y=2, height=4 and setMaxY(10) give
        // height 8.
        float delta = maxY - this.getMaxY();
        this.height += delta;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setMaxX(float maxX) {
        // Likewise only width changes, keeping the left edge fixed.
        float delta = maxX - this.getMaxX();
        this.width += delta;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setLocation(FloatPoint location) {
        this.x = location.getX();
        this.y = location.getY();
    }

    public final boolean isEmpty() {
        // True when either dimension is zero or negative, for example width 5 with height 0.
        return this.width > 0.0F ? this.height <= 0.0F : true;
    }

    public final float getTop() {
        return this.y;
    }

    /**
     * Brings a rectangle built from reversed corners (see fromPoints and fromCorners) back to a
     * non-negative width and height, keeping the area it covers: x=4, width=-3 becomes x=1,
     * width=3.
     */
    public final void refresh() {
        if (this.width < 0.0F) {
            this.x += this.width;
            this.width = -this.width;
        }
        if (this.height < 0.0F) {
            this.y += this.height;
            this.height = -this.height;
        }
    }

    public final boolean contains(float x, float y) {
        // Half-open test: the left and top edges are inside and the right and bottom edges
        // outside, so (0,0,2,2) contains (0,0) but not (2,0); a negative width contains no point.
        return this.x <= x && x < this.x + this.width && this.y <= y && y < this.y + this.height;
    }

    public final Size toSize() {
        return new Size(Conversions.floatToInt(this.width), Conversions.floatToInt(this.height));
    }

    public final boolean containsRect(FloatRectangle rectangle) {
        // Edges may coincide, so a rectangle contains itself.
        return this.x <= rectangle.x && rectangle.x + rectangle.width <= this.x + this.width && this.y <= rectangle.y && rectangle.y + rectangle.height <= this.y + this.height;
    }

    @Override
    public String toString() {
        return StringUtils2.formatWith(FormatSymbols.getInvariant(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", this.x, this.y, this.width, this.height);
    }

    public final float getMaxY() {
        return this.y + this.height;
    }

    public final float getLeft() {
        return this.x;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setSize(Size size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (!Conversions.isInstanceOf(obj, FloatRectangle.class)) {
            return false;
        } else {
            FloatRectangle rect = Conversions.requireValue(obj, FloatRectangle.class);
            // Same exact comparison as areEqual, after any object that is not a FloatRectangle has
            // already given false.
            return rect.x == this.x && rect.y == this.y && rect.width == this.width && rect.height == this.height;
        }
    }

    @Override
    public int hashCode() {
        // Each field is truncated to a long, so the fractions are dropped and 1.2 and 1.7 hash
        // alike; y, width and height are shifted by different amounts so equal values in different
        // fields land on different bits before the XOR.
        long l1 = (long) this.x;
        float f = this.y;
        long l2 = (long) f << 13 | (long) f >> 19;
        f = this.width;
        long l3 = (long) f << 26 | (long) f >> 6;
        f = this.height;
        long l4 = (long) f << 7 | (long) f >> 25;
        return (int) (l1 ^ l2 ^ l3 ^ l4);
    }
}
