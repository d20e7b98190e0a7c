/*
 * BaseNode holding an index, a flags integer and a Texture, all stored as given; the no-argument
 * constructor uses the fixed key 94.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;

public final class LabelNode2 extends BaseNode
{
    private int index;
    /**
     * Stays null until setOwner is called; the setter keeps the reference, it does not copy.
     */
    private Texture owner;
    private int flags;

    public LabelNode2()
    {
        super(94);
    }

    public LabelNode2(Frame2 data)
    {
        super(data);
    }

    public final void setIndex(int value)
    {
        index = value;
    }

    public final int getIndex()
    {
        return index;
    }

    public final Texture getOwner()
    {
        return owner;
    }

    public final void setOwner(Texture value)
    {
        owner = value;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int value)
    {
        flags = value;
    }
}
