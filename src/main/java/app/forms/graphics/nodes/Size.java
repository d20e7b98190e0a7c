package app.forms.graphics.nodes;

import app.forms.core.common.lang.base.types.Conversions;

/**
 * Integer width and height, neither of which is checked for sign.
 */
public class Size extends Composite2
{
    private int width;
    private int height;

    public Size() { }

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Float width and height, each cut to an int the way FloatRectangle.toSize and
     * GraphicsContext.measureString store them.
     */
    public Size(float width, float height)
    {
        this(Conversions.floatToInt(width), Conversions.floatToInt(height));
    }

    /** A new size of zero width and height. */
    public static Size zero()
    {
        return new Size();
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    /** True when both width and height are zero; a size with only one of them zero is not empty. */
    public final boolean isEmpty()
    {
        return width == 0 && height == 0;
    }

    /** A new, unattached size with the same width and height. */
    public final Size copy()
    {
        return new Size(width, height);
    }

    /**
     * Shrinks this size to the part it shares with other: each of width and height becomes the
     * smaller of the two.
     */
    public final void intersect(Size other)
    {
        width = Math.min(width, other.width);
        height = Math.min(height, other.height);
    }
}
