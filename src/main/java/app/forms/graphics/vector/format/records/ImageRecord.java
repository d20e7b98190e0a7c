package app.forms.graphics.vector.format.records;

/**
 * Holds an EntryRecord and a stored size.
 */
public class ImageRecord extends Entity {
    private EntryRecord entry;
    private int size;

    public final void setEntry(EntryRecord value) {
        entry = value;
    }

    public final EntryRecord getEntry() {
        return entry;
    }

    public final void setSize(int value) {
        size = value;
    }

    /**
     * Adds 4 to the entry's own computed size; an entry of 12 gives 16. The entry must be set
     * first, or this throws NullPointerException. The result is not written to the stored size.
     */
    public int computeSize() {
        return 4 + entry.computeSize();
    }

    public final int getSize() {
        return size;
    }
}
