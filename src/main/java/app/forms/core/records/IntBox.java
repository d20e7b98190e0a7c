package app.forms.core.records;

/**
 * Record holding one int read from a signed 16-bit field (the alpha value of a set-opacity record).
 */
public class IntBox extends BaseRecord {
    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
