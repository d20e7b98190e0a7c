/*
 * Node holding drawing attributes for a path: width, height, style and opacity integers, a Rect2
 * bounds and an optional BlockWriter. The integers and the block are plain fields assigned with no
 * checks, while bounds is an owned Rect2 that is filled in place.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.drawing.Rect2;

public final class PathStyle extends ExtNode
{
    private int width;
    private int height;
    private int style;
    private int opacity;

    /**
     * Never reassigned, so getBounds returns this object and edits through the returned Rect2
     * change this style directly.
     */
    private Rect2 bounds = new Rect2();
    private BlockWriter block;

    public PathStyle()
    {
        // A new PathStyle uses type code 72; its numeric fields start at 0 and the block
        // starts as null.
        super(72);
    }

    public PathStyle(Frame2 source)
    {
        super(source);
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final Rect2 getBounds()
    {
        return this.bounds;
    }

    public final int getOpacity()
    {
        return this.opacity;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    public final void setStyle(int value)
    {
        this.style = value;
    }

    public final int getHeight()
    {
        return this.height;
    }

    /**
     * A null rect fails here with a NullPointerException, because copyTo is called on it.
     */
    public final void setBounds(Rect2 rect)
    {
        rect.copyTo(bounds);
    }

    public final BlockWriter getBlock()
    {
        return this.block;
    }

    public final void setOpacity(int value)
    {
        this.opacity = value;
    }

    public final int getStyle()
    {
        return this.style;
    }

    public final void setBlock(BlockWriter value)
    {
        this.block = value;
    }
}
