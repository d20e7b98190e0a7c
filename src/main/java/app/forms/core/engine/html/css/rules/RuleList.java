package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.core.runtime.model.base.types.Tagged;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

/**
 * Keeps names and items in step: each add appends the rendered text and the part at the same
 * index.
 */
public class RuleList implements Tagged, Traversable<QueryPart> {
    private ResizableList<String> names = new ResizableList();
    private ResizableList<QueryPart> items = new ResizableList();

    public long size() {
        return (long)this.names.size();
    }

    /**
     * With no entries it returns the empty string; otherwise the items are rendered fresh and
     * joined with ", ", for example "a, b, c" for three items.
     */
    public String joinedText() {
        if(this.size()==0) return StringUtils2.EMPTY;

        BitmapSink.TextBuffer buffer = new BitmapSink.TextBuffer();
        buffer.appendString(((QueryPart)this.items.getAt(0)).render());

        long count = this.size();
        // Starts at 1 because item 0 is written before the loop, so no separator comes first.
        for (int i = 1; i < count; ++i) {
            buffer.appendString(", ");
            buffer.appendString(((QueryPart)this.items.getAt(i)).render());
        }

        return buffer.toString();
    }

    @Override
    public Cursor<QueryPart> cursor() {
        return this.items.cursor();
    }

    @Override
    public Iterator iterator() {
        return this.cursor();
    }

    public void add(QueryPart item) {
        this.items.append(item);
        // The name is taken when the item is added, so it does not change if the part changes
        // afterwards.
        this.names.append(item.render());
    }
}
