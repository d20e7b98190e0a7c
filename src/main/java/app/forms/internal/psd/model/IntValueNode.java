package app.forms.internal.psd.model;

/**
 * <p>Record holding a single integer value.</p>
 *
 * @see PsdRecord
 */
public final class IntValueNode
extends PsdRecord {
    /**
     * Defaults to 0 until setValue is called.
     */
    private int value;

    /**
     * Gets the integer value stored in this node.
     *
     * @return The integer value stored in this node.
     */
    public final int getValue() {
        return this.value;
    }

    /**
     * Sets the integer value stored in this node.
     *
     * @param value The new integer value to set.
     */
    public final void setValue(int value) {
        // Any int is stored unchanged.
        this.value = value;
    }
}
