/*
 * BaseNode holding a tag number, an IntArrayRecord and a Texture, each stored by reference as
 * given and read back unchanged; the no-argument constructor uses the fixed key 95.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;
import app.forms.imaging.records.IntArrayRecord;

public final class ItemNode2 extends BaseNode
{
    /**
     * Null until setExtra is called, as is mark until setMark.
     */
    private IntArrayRecord extra;
    private Texture mark;
    private int tagNumber;

    public ItemNode2()
    {
        super(95);
    }

    public ItemNode2(Frame2 data)
    {
        super(data);
    }

    public final void setTagNumber(int value)
    {
        tagNumber = value;
    }

    public final void setExtra(IntArrayRecord value)
    {
        extra = value;
    }

    public final int getTagNumber()
    {
        return tagNumber;
    }

    public final IntArrayRecord getExtra()
    {
        return extra;
    }

    public final Texture getMark()
    {
        return mark;
    }

    public final void setMark(Texture value)
    {
        mark = value;
    }
}
