/*
 * Mutable geometry node built only from an existing Frame2, storing a Rect2 matrix, an optional
 * texture and box, and integer position, size, color, stroke, flag, format, layer and order
 * values. Each setter assigns one field with no checks or range limits, and each getter returns it
 * unchanged, so callers decide what the values mean and in which order to set them. The matrix is
 * handled differently: it is a single owned Rect2 that setMatrix fills through copyTo instead of
 * replacing.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Rect2;

public final class Geometry extends BaseGeometry
{
    /**
     * Created once here and never reassigned, so getMatrix hands out this same object each time,
     * and changes made through that object show up in the node.
     */
    private Rect2 matrix = new Rect2();
    /**
     * The blocks and anchor are stored by reference and stay null until they are set.
     */
    private Texture blocks;
    private Box anchor;

    /**
     * Every integer field starts at 0 until its setter runs; none are validated, so negative sizes
     * or colors are stored as given.
     */
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;

    private int fillColor;
    private int strokeWidth;
    private int flags;
    private int strokeColor;
    private int blockFormat;
    private int layer;

    private int order;

    /**
     * The only constructor takes a source frame, so the 77 type code from BaseGeometry's int
     * constructor is never used by this class.
     */
    public Geometry(Frame2 source)
    {
        super(source);
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    public final void setBlocks(Texture blocks)
    {
        this.blocks = blocks;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final int getOffsetY()
    {
        return this.offsetY;
    }

    public final Rect2 getMatrix()
    {
        return this.matrix;
    }

    public final int getStrokeColor()
    {
        return this.strokeColor;
    }

    public final void setFlags(int value)
    {
        this.flags = value;
    }

    public final void setLayer(int value)
    {
        this.layer = value;
    }

    public final int getLayer()
    {
        return this.layer;
    }

    public final int getFlags()
    {
        return this.flags;
    }

    public final int getFillColor()
    {
        return this.fillColor;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final void setOffsetX(int value)
    {
        this.offsetX = value;
    }

    public final int getStrokeWidth()
    {
        return this.strokeWidth;
    }

    public final int getBlockFormat()
    {
        return this.blockFormat;
    }

    public final int getOffsetX()
    {
        return this.offsetX;
    }

    public final void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    public final Box getAnchor()
    {
        return this.anchor;
    }

    public final void setAnchor(Box anchor)
    {
        this.anchor = anchor;
    }

    public final void setOrder(int order)
    {
        this.order = order;
    }

    public final Texture getBlocks()
    {
        return this.blocks;
    }

    public final void setMatrix(Rect2 matrix)
    {
        matrix.copyTo(this.matrix);
    }

    public final int getOrder()
    {
        return this.order;
    }

    public final void setStrokeColor(int value)
    {
        this.strokeColor = value;
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }

    public final void setBlockFormat(int value)
    {
        this.blockFormat = value;
    }

    public final void setStrokeWidth(int value)
    {
        this.strokeWidth = value;
    }

    public final void setFillColor(int value)
    {
        this.fillColor = value;
    }
}
