package vendor.shaded.lib.toolkit.internal.engine.path;

/**
 * Mutable int box, usable where a value must be changed through a shared reference.
 */
public class IntHolder {
    private int value;

    /**
     * Getter cho properti value.
     * @return the value
     */
    public final int getValue() {
        return value;
    }

    /**
     * Setter cho properti value.
     * @param value the value to set
     */
    public final void setValue(final int value) {
        this.value = value;
    }
}
