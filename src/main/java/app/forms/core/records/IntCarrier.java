package app.forms.core.records;

/**
 * Record holding one 32-bit signed int, stored as given.
 */
public class IntCarrier extends BaseRecord {
    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
