/*
 * Extends RangeRecord with one int index, zero until setIndex is called.
 */
package app.forms.core.records;

public class IndexHolder extends RangeRecord {
    private int index;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
