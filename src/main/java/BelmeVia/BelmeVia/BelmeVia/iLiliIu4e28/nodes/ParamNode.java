/*
 * BaseNode holding a ByteRecord and a count, both set independently; nothing ties count to the
 * record's contents. The no-argument constructor uses key 82.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ByteRecord;

public final class ParamNode extends BaseNode
{
    private ByteRecord item;
    private int count;

    public ParamNode()
    {
        super(82);
    }

    public ParamNode(Frame2 data)
    {
        super(data);
    }

    public final void setItem(ByteRecord value)
    {
        item = value;
    }

    public final ByteRecord getItem()
    {
        return item;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final int getCount()
    {
        return count;
    }
}
