/*
 * Record carrying one short delay, zero until setDelay is called.
 */
package app.forms.core.records;

public class DelayRecord extends BaseRecord {
    private short delay;

    public final short getDelay() {
        return delay;
    }

    public final void setDelay(short delay) {
        this.delay = delay;
    }
}
