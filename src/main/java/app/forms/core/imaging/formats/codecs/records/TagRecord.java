package app.forms.core.imaging.formats.codecs.records;

/**
 * An EMF+ palette as TagFactory reads it: the palette flags (entry count field), the number of
 * entries (index) and the ARGB entries (keys).
 */
public class TagRecord {
    private int entryCount;
    private int index;
    /**
     * Starts as an empty array, so getKeys returns null only after setKeys(null).
     */
    private int[] keys = new int[0];

    /** The palette style flags. */
    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    /** The number of ARGB entries that follow. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** How many entries are to be read: the count read before them. */
    public int getKeyCount() {
        // Reads the same field as getIndex.
        return index;
    }

    public int[] getKeys() {
        return keys;
    }

    public void setKeys(int[] keys) {
        this.keys = keys;
    }
}
