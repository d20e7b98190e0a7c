/*
 * Abstract Frame2 holding one integer field, written by setSize4 and read by getSize9; it is zero
 * until set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class CounterBaseNode extends Frame2
{
    private int size9;

    protected CounterBaseNode(Frame2 data)
    {
        super(data);
    }

    public final int getSize9()
    {
        return size9;
    }

    public final void setSize4(int value)
    {
        size9 = value;
    }
}
