/*
 * Abstract list of TimeSpanFormatter items, backed by a public ArrayList.
 */
package app.forms.core.util.base;

import app.forms.runtime.core.system.TimeSpanFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList<T extends TimeSpanFormatter> {
    public final List<T> items = new ArrayList<>();

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void add(TimeSpanFormatter item) {
        // The cast to T is unchecked, so any TimeSpanFormatter is accepted here.
        items.add((T) item);
    }

    public void replaceWith(TimeSpanFormatter item) {
        // Clearing first leaves exactly this one item in the list.
        items.clear();
        items.add((T) item);
    }

    public void remove(TimeSpanFormatter item) {
        items.remove(item);
    }
}
