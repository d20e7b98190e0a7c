/*
 * SizedFrame storing one integer value, zero until set; the no-argument constructor uses the fixed
 * key 20.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IndexNode extends SizedFrame
{
    private int value;

    public IndexNode()
    {
        super(20);
    }

    public IndexNode(Frame2 data)
    {
        super(data);
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }
}
