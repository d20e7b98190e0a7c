/*
 * BaseNode pairing an integer tag number with a BoxBounds, both stored as given; the no-argument
 * constructor uses key 39.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.BoxBounds;

public final class TagNode extends BaseNode
{
    private int tagNumber;
    /**
     * Null until setTag is called; the setter keeps the caller's reference.
     */
    private BoxBounds tag;

    public TagNode()
    {
        super(39);
    }

    public TagNode(Frame2 data)
    {
        super(data);
    }

    public final void setTag(BoxBounds value)
    {
        tag = value;
    }

    public final BoxBounds getTag()
    {
        return tag;
    }

    public final void setTagNumber(int value)
    {
        tagNumber = value;
    }

    public final int getTagNumber()
    {
        return tagNumber;
    }
}
