package app.forms.graphics.nodes;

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

    /** A new, unattached size with the same width and height. */
    public final Size copy()
    {
        return new Size(width, height);
    }
}
