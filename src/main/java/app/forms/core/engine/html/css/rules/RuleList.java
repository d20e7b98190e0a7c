/*
 * An ordered list of QueryPart items that can be iterated or joined into one comma-separated
 * string. add fills two parallel lists, one of the items and one of their rendered text, and size
 * counts the rendered-text list.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.collections.Traversable;
import app.forms.core.runtime.model.base.types.Tagged;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class RuleList implements Tagged, Traversable<QueryPart> {
    private ResizableList<String> names = new ResizableList();
    private ResizableList<QueryPart> items = new ResizableList();

    public long size() {
        return (long)this.names.size();
    }

    public String joinedText() {
        // An empty list yields the shared empty string and builds no buffer.
        if(this.size()==0) return StringUtils2.EMPTY;

        TextBuilder buffer = new TextBuilder();
        // The first item is written without a separator and the loop starts at index one, so items
        // rendering "a" and "b" give "a, b" with no leading or trailing comma.
        buffer.appendString(((QueryPart)this.items.getAt(0)).render());

        long count = this.size();
        for (int i = 1; i < count; ++i) {
            buffer.appendString(", ");
            buffer.appendString(((QueryPart)this.items.getAt(i)).render());
        }

        return buffer.toString();
    }

    @Override
    public Cursor<QueryPart> typedIterator() {
        return this.items.typedIterator();
    }

    @Override
    public Cursor<QueryPart> iterator() {
        // The plain iterator delegates to typedIterator, so both walk the items list in insertion
        // order.
        return this.typedIterator();
    }

    public void add(QueryPart item) {
        this.items.add(item);
        // names records the text that render returned at insertion time. joinedText calls render
        // again on each item and does not read names.
        this.names.add(item.render());
    }
}
