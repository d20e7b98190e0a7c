/*
 * SizedFrame owning one SizeF, built with key 11 by default.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.SizeF;

public final class PendingNode extends SizedFrame
{
    private SizeF pending = new SizeF();

    public PendingNode()
    {
        super(11);
    }

    public PendingNode(Frame2 data)
    {
        super(data);
    }

    public final SizeF getPending()
    {
        return pending;
    }

    /**
     * Passes the node's own SizeF to copyInto on size; the argument is not kept.
     */
    public final void writeTo(SizeF size)
    {
        size.copyInto(pending);
    }
}
