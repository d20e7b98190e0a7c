/*
 * SizedFrame with no state of its own; the default key is 33.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class FlagNode extends SizedFrame
{
    public FlagNode()
    {
        super(33);
    }

    public FlagNode(Frame2 data)
    {
        super(data);
    }
}
