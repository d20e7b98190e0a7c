/*
 * Frame with type code 27 holding one Point2 offset; setOffset calls copyTo on the argument
 * targeting the held Point2, so getOffset always returns the same object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class Margin extends Frame2
{
    private Point2 offset = new Point2();

    public Margin()
    {
        super(27);
    }

    public Margin(Frame2 source)
    {
        super(source);
    }

    public final void setOffset(Point2 offset)
    {
        offset.copyTo(this.offset);
    }

    public final Point2 getOffset()
    {
        return this.offset;
    }
}
