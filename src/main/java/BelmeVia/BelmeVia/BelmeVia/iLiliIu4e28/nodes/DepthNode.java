/*
 * SizedFrame holding a depth value; the no-argument constructor uses the fixed key 58, the other
 * builds from an existing Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class DepthNode extends SizedFrame
{
    private int depth;

    public DepthNode()
    {
        super(58);
    }

    public DepthNode(Frame2 data)
    {
        super(data);
    }

    public final int getDepth()
    {
        return depth;
    }

    public final void setDepth(int value)
    {
        depth = value;
    }
}
