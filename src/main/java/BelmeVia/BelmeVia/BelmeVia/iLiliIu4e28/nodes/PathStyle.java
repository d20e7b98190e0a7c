package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.drawing.Rect2;

public final class PathStyle extends ExtNode
{
    private int strokeWidth;
    private int lineJoin;
    private int miterLimit;
    private int opacity;

    /**
     * The bounds are never null; getBounds returns the internal rect, so a caller can change it in
     * place.
     */
    private Rect2 bounds = new Rect2();
    private BlockWriter dashPattern;

    public PathStyle()
    {
        // A new PathStyle uses type code 72; its numeric fields start at 0 and the dash pattern
        // starts as null.
        super(72);
    }

    public PathStyle(Frame2 source)
    {
        super(source);
    }

    public final int getStrokeWidth()
    {
        return this.strokeWidth;
    }

    public final void setStrokeWidth(int value)
    {
        this.strokeWidth = value;
    }

    public final Rect2 getBounds()
    {
        return this.bounds;
    }

    public final int getOpacity()
    {
        return this.opacity;
    }

    public final void setLineJoin(int value)
    {
        this.lineJoin = value;
    }

    public final void setMiterLimit(int value)
    {
        this.miterLimit = value;
    }

    public final int getLineJoin()
    {
        return this.lineJoin;
    }

    public final void setBounds(Rect2 rect)
    {
        // Copies the rect values instead of keeping the caller's rect.
        rect.copyTo(bounds);
    }

    public final BlockWriter getDashPattern()
    {
        return this.dashPattern;
    }

    public final void setOpacity(int value)
    {
        this.opacity = value;
    }

    public final int getMiterLimit()
    {
        return this.miterLimit;
    }

    public final void setDashPattern(BlockWriter value)
    {
        this.dashPattern = value;
    }
}
