/*
 * Record carrying one int length, zero until setLength is called.
 */
package app.forms.core.records;

public class LengthHolder extends BaseRecord {
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }
}
