/*
 * BaseNode2 holding one integer count, set and read with no checks and zero until set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class CountNode extends BaseNode2
{
    private int count;

    public CountNode(Frame2 data)
    {
        super(data);
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int value)
    {
        count = value;
    }
}
