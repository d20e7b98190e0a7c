/*
 * Ordered list of DoubleBits values that belong to one rule. add attaches each item to that rule
 * before storing it, getItem reads by position, iteration goes through the backing list's typed
 * cursor, and toString joins the items' text.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.Cursor;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.engine.style.css.values.DoubleBits;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public class ValueList
    implements Traversable<DoubleBits>
{
    public ValueList(AbstractRule parent)
    {
        super();

        this.items = new ResizableList();
        this.parent = parent;
    }

    public DoubleBits getItem(int index)
    {
        // Out-of-range positions give null instead of throwing; this covers negatives and any
        // index on an empty list.
        return (index < 0) || (index > (items.size() - 1)) ? null : items.get(index);
    }

    @Override
    public Cursor<DoubleBits> typedIterator()
    {
        return items.typedIterator();
    }

    @Override
    public Cursor<DoubleBits> iterator()
    {
        return typedIterator();
    }

    public int size()
    {
        return items.size();
    }

    /**
     * For three items with texts a, b and c this gives "a, b, c"; an empty list gives the empty
     * string.
     */
    @Override
    public String toString()
    {
        if (size() == 0)
        {
            return StringUtils2.EMPTY;
        }

        TextBuilder sb = new TextBuilder();

        sb.appendString(getItem(0).getText());

        int count = size();

        for (int i = 1; i < count; i++)
        {
            sb.appendString(", ");
            sb.appendString(getItem(i).getText());
        }

        return sb.toString();
    }

    public void add(DoubleBits item)
    {
        item.setParent(parent);
        items.add(item);
    }

    private ResizableList<DoubleBits> items;
    private AbstractRule parent;
}
