package app.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of the cells (TableCell entries) of a row, indexed from 0: the first commit's
 * cell collection, whose entries addNew creates; TableRow keeps its cells in one.
 */
public final class ItemList implements Iterable<TableCell> {
    private final List<TableCell> items = new ArrayList<TableCell>();

    public final TableCell getItem(int index) {
        return items.get(index);
    }

    public final int getCount() {
        return items.size();
    }

    public final TableCell addNew() {
        TableCell item = new TableCell();
        items.add(item);
        return item;
    }

    public final void insert(int index, TableCell item) {
        // Inserts at the given position; addNew and add always append to the end.
        items.add(index, item);
    }

    @Override
    public final Iterator<TableCell> iterator() {
        return items.iterator();
    }

    public final void removeRange(int index, int count) {
        // Removes count consecutive entries starting at index.
        items.subList(index, index + count).clear();
    }

    public final void add(TableCell item) {
        items.add(item);
    }
}
