/*
 * Frame holding a single integer index, built only from a source Frame2; the index starts at 0 and
 * is stored without range checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IndexModel extends SizedFrame
{
    private int index;

    public IndexModel(Frame2 source)
    {
        super(source);
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }
}
