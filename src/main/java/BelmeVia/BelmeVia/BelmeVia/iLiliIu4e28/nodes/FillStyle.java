/*
 * Node with type code 63 holding one Rect2 bounds; setBounds calls copyTo on the argument with the
 * held Rect2 as target, so getBounds always returns the same object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class FillStyle extends ExtNode
{
    private Rect2 bounds = new Rect2();

    public FillStyle()
    {
        super(63);
    }

    public FillStyle(Frame2 source)
    {
        super(source);
    }

    public final Rect2 getBounds()
    {
        return this.bounds;
    }

    public final void setBounds(Rect2 bounds)
    {
        bounds.copyTo(this.bounds);
    }
}
