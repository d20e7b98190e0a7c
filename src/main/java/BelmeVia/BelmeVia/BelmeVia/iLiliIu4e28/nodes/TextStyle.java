/*
 * Frame with type code 54 holding one Point2 layout that setLayout fills through copyTo, so
 * getLayout always returns the same owned object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class TextStyle extends Frame2
{
    private Point2 layout = new Point2();

    public TextStyle()
    {
        super(54);
    }

    public TextStyle(Frame2 source)
    {
        super(source);
    }

    public final void setLayout(Point2 layout)
    {
        layout.copyTo(this.layout);
    }

    public final Point2 getLayout()
    {
        return this.layout;
    }
}
