/*
 * Record carrying one int threshold, zero until setThreshold is called.
 */
package app.forms.core.records;

public class Threshold extends BaseRecord {
    private int threshold;

    public final int getThreshold() {
        return threshold;
    }

    public final void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
