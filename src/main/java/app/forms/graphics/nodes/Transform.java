/*
 * Stores an integer level, an x, y, z position, a width, height and depth, and two bound sizes for
 * one node. Every value is a plain double or int that reads 0 until set, with no validation or
 * derived values. The setters and getters pair one-to-one except for the two bound sizes, which
 * are written through setSizeX and setSizeY and read back through getBoundWidth and
 * getBoundOffset.
 */
package app.forms.graphics.nodes;

public class Transform extends Node2
{
    private int level;
    private double width;
    private double height;
    private double depth;
    private double x;
    private double y;
    private double z;
    /**
     * These are written only through setSizeX and setSizeY. They are read only through
     * getBoundWidth and getBoundOffset, so callers must pair those names.
     */
    private double sizeX;
    private double sizeY;

    public final void setWidth(double value)
    {
        width = value;
    }

    public final double getWidth()
    {
        return width;
    }

    public final double getZ()
    {
        return z;
    }

    public final int getLevel()
    {
        return level;
    }

    public final double getDepth()
    {
        return depth;
    }

    public final void setDepth(double value)
    {
        depth = value;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final double getHeight()
    {
        return height;
    }

    public final double getX()
    {
        return x;
    }

    public final void setY(double _y)
    {
        y = _y;
    }

    public final void setHeight(double value)
    {
        height = value;
    }

    public final void setZ(double value)
    {
        z = value;
    }

    public final double getY()
    {
        return y;
    }

    public final void setX(double _x)
    {
        x = _x;
    }

    /**
     * The x size, the width of the outline's bounds (0 to this value along x).
     */
    public final double getBoundWidth()
    {
        return sizeX;
    }

    public final void setSizeX(double value)
    {
        sizeX = value;
    }

    /**
     * The y size, where the outline's bounds end along y (0 to this value).
     */
    public final double getBoundOffset()
    {
        return sizeY;
    }

    public final void setSizeY(double value)
    {
        sizeY = value;
    }
}
