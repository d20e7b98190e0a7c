/*
 * BaseNode2 holding one integer total, stored as given and zero until setTotal is called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class CounterNode2 extends BaseNode2
{
    private int total;

    public CounterNode2(Frame2 data)
    {
        super(data);
    }

    public final int getTotal()
    {
        return total;
    }

    public final void setTotal(int value)
    {
        total = value;
    }
}
