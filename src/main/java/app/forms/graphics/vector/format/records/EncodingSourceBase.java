package app.forms.graphics.vector.format.records;

/**
 * Holds a type code and an EntryRecord; only the entry can be read back.
 */
public class EncodingSourceBase extends Entity {
    private int type;
    private EntryRecord entry;

    public final EntryRecord getEntry() {
        return entry;
    }

    public final void setType(int value) {
        type = value;
    }

    public final void setEntry(EntryRecord value) {
        entry = value;
    }
}
