/*
 * Record carrying one int count, zero until setCount is called.
 */
package app.forms.core.records;

public class Counter extends BaseRecord {
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
