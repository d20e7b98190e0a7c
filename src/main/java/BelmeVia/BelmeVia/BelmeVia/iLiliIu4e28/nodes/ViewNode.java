/*
 * ExtNode owning one Rect2, created with the node and filled through accept; default key 64.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Rect2;

public final class ViewNode extends ExtNode
{
    private Rect2 counter = new Rect2();

    public ViewNode()
    {
        super(64);
    }

    public ViewNode(Frame2 data)
    {
        super(data);
    }

    public final Rect2 getCounter()
    {
        return counter;
    }

    /**
     * Source itself is not stored; getCounter keeps returning the node's own instance.
     */
    public final void accept(Rect2 source)
    {
        source.copyTo(counter);
    }
}
