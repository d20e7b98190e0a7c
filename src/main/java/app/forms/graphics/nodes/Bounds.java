/*
 * A node holding a position, a width and height, and a visibility flag, each stored exactly as set
 * with no checks. Width and height may be negative or zero.
 */
package app.forms.graphics.nodes;

public class Bounds extends Node2
{
    private double x;
    /**
     * Defaults to false, so a new Bounds reads as hidden until setVisible(true) is called.
     */
    private boolean visible;
    private double y;
    private double width;
    private double height;

    public Bounds() { }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setX(double _x)
    {
        x = _x;
    }

    public final double getX()
    {
        return x;
    }

    public final void setY(double _y)
    {
        y = _y;
    }

    public final void setVisible(boolean _visible)
    {
        visible = _visible;
    }

    public final double getY()
    {
        return y;
    }

    public final void setWidth(double _width)
    {
        width = _width;
    }

    public final double getWidth()
    {
        return width;
    }

    public final void setHeight(double _height)
    {
        height = _height;
    }

    public final double getHeight()
    {
        return height;
    }
}
