/*
 * SizedFrame holding one integer value, zero until set, built only from an existing Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class OffsetNode extends SizedFrame
{
    private int value;

    public OffsetNode(Frame2 data)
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
