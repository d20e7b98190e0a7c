/*
 * Pending node holding an int array and a separate count; setValues stores the array reference and
 * nothing ties count to its length.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IntArrayNode extends Pending
{
    private int count;
    private int[] values;

    public IntArrayNode()
    {
        super(14);
    }

    public IntArrayNode(Frame2 data)
    {
        super(data);
    }

    public final int[] getValues()
    {
        return values;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final void setValues(int[] value)
    {
        values = value;
    }
}
