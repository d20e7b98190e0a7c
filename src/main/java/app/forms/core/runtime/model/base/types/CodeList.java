/*
 * Collects codes in a resizable list and is itself a code that passes the fixed value 2 to Code.
 * Its contents can be walked with the list's cursor, and iterator() returns that same cursor.
 * describe() joins the description of each element with single spaces.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.core.collections.Cursor;

import java.util.Iterator;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

public class CodeList extends Code implements Traversable<Code> {
    private ResizableList<Code> items;

    public CodeList() {
        super((short) 2);
        items = new ResizableList<>();
    }

    public CodeList(IndexedList<Code> items2) {
        super((short) 2);
        items = new ResizableList<>(items2);
    }

    public void add(Code item) {
        items.add(item);
    }

    @Override
    public Cursor<Code> typedIterator() {
        return items.typedIterator();
    }

    /**
     * The iterator is the same cursor that typedIterator() returns.
     */
    @Override
    public Cursor<Code> iterator() {
        return typedIterator();
    }

    public Code get(int idx) {
        return items.get(idx);
    }

    public int size() {
        return items.size();
    }

    @Override
    public String describe() {
        TextBuilder sb = new TextBuilder();
        // The first element is written without a leading space and the loop starts at index 1. For
        // descriptions "a", "b" and "c" the result is "a b c", and an empty list gives an empty
        // string.
        if (size() > 0) {
            sb.appendString(get(0).describe());
        }
        int length = size();
        for (int i = 1; i < length; i++) {
            sb.append(' ');
            sb.appendString(items.get(i).describe());
        }
        return sb.toString();
    }
}
