/*
 * Record pairing a short count with an array of Point2 entries; the array is stored and returned
 * by reference, and the count is kept apart from the array's length.
 */
package app.forms.core.records;

public class EntryTable extends BaseRecord {
    private short count;
    private app.forms.imaging.drawing.Point2[] entries;

    public final app.forms.imaging.drawing.Point2[] getEntries() {
        return entries;
    }

    public final void setEntries(app.forms.imaging.drawing.Point2[] entries) {
        this.entries = entries;
    }

    public final short getCount() {
        return count;
    }

    public final void setCount(short count) {
        this.count = count;
    }
}
