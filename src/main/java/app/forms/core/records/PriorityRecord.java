/*
 * Record carrying one short priority, zero until setPriority is called.
 */
package app.forms.core.records;

public class PriorityRecord extends BaseRecord {
    private short priority;

    public final void setPriority(short priority) {
        this.priority = priority;
    }

    public final short getPriority() {
        return priority;
    }
}
