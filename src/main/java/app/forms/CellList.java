package app.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cells of a table row, in column order, indexed from 0.
 */
public final class CellList implements Iterable<TableCell> {
    private final List<TableCell> cells = new ArrayList<TableCell>();

    public final TableCell getItem(int index) {
        return cells.get(index);
    }

    public final int getCount() {
        return cells.size();
    }

    public final void add(TableCell cell) {
        cells.add(cell);
    }

    /** Inserts the cell before the one at the index; an index equal to the count appends. */
    public final void insert(int index, TableCell cell) {
        cells.add(index, cell);
    }

    /** Removes count cells starting at the index. */
    public final void removeRange(int index, int count) {
        cells.subList(index, index + count).clear();
    }

    @Override
    public final Iterator<TableCell> iterator() {
        return cells.iterator();
    }
}
