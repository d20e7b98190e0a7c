/*
 * A composite node carrying one integer index, stored without any range check.
 */
package app.forms.graphics.nodes;

public class IndexedNode extends Composite2
{
    private int index;

    public final void setIndex(int value)
    {
        index = value;
    }

    public final int getIndex()
    {
        return index;
    }
}
