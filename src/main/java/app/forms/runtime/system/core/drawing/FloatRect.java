package app.forms.runtime.system.core.drawing;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Represents the location and size of a rectangular region specified by float
 * values.
 */
@ClassMarker
public class FloatRect extends BaseValueSupplier<FloatRect>
{
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * Shared all-zero instance built by the parameterless constructor; it is never exposed or
     * mutated here.
     */
    private final static FloatRect EMPTY = new FloatRect();

    /**
     * Initializes a new instance of the Rectangle class with the specified
     * location, width, and height.
     * 
     * @param x
     *            The horizontal location of the top-left corner of this
     *            Rectangle.
     * @param y
     *            The vertical location of the top-left corner of this
     *            Rectangle.
     * @param width
     *            The overall width of this Rectangle.
     * @param height
     *            The overall height of this Rectangle.
     */
    public FloatRect(final float x, final float y, final float width, final float height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes a new empty instance of the Rectangle class.
     */
    public FloatRect()
    {
    }

    /**
     * Derived edge, not stored: y=2, height=5 gives 7; a negative height gives a bottom above the
     * top.
     */
    public float getBottom()
    {
        return getY() + getHeight();
    }

    public float getRight()
    {
        return getX() + getWidth();
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public void setX(final float x)
    {
        this.x = x;
    }

    public void setY(final float y)
    {
        this.y = y;
    }

    public void setWidth(final float width)
    {
        this.width = width;
    }

    public void setHeight(final float height)
    {
        this.height = height;
    }

    /**
     * Overwrites all four fields of the target, so a null target throws NullPointerException.
     */
    public void copyInto(final FloatRect rect)
    {
        rect.x = this.x;
        rect.y = this.y;
        rect.width = this.width;
        rect.height = this.height;
    }

    // ---- override methods -----------------------
    @Override
    public void copyValueTo(final Object value)
    {
        // The cast throws ClassCastException when the value is not a FloatRect.
        copyInto((FloatRect) value);
    }

    @Override
    public Object cloneValue()
    {
        return copyRect();
    }

    /**
     * Tests whether obj is a Rectangle structure with the
     * same location and size of this Rectangle structure.
     */
    @Override
    public boolean equals(final Object obj)
    {
        // Also returns false for null; subclasses of FloatRect compare by the four fields alone.
        if (!(obj instanceof FloatRect))
            return false;

        final FloatRect r = (FloatRect) obj;
        // Compares with float ==, so NaN fields are never equal to themselves and 0.0f equals
        // -0.0f.
        return (r.getX() == getX() && r.getY() == getY() && r.getWidth() == getWidth()
                && r.getHeight() == getHeight());
    }

    @Override
    public int hashCode()
    {
        // Each float is truncated to long before mixing, so values differing only in their
        // fraction share a hash; that stays consistent with equals, since equal floats truncate
        // alike.
        return (int) ((long) getX() ^ ((long) getY() << 13 | ((long) getY() >>> 19))
                ^ ((long) getWidth() << 26 | ((long) getWidth() >>> 6))
                ^ ((long) getHeight() << 7 | ((long) getHeight() >>> 25)));
    }

    @Override
    public String toString()
    {
        // Invariant culture keeps the decimal separator fixed; doubled braces print the literal
        // outer braces.
        return StringUtils2.format(
                "{{X={0}, Y={1}, Width={2}, Height={3}}}", x,
                y, width, height);
    }

    /**
     * Fresh instance, so later setters on the copy leave this rectangle unchanged.
     */
    public FloatRect copyRect()
    {
        final FloatRect rect = new FloatRect();
        copyInto(rect);
        return rect;
    }

    @Override
    public Object clone()
    {
        return copyRect();
    }
}
