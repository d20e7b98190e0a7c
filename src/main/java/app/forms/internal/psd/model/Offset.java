package app.forms.internal.psd.model;

/**
 * <p>Holds a top and a left position.</p>
 *
 * @see PsdNode
 */
public final class Offset
extends PsdNode {
    /**
     * Both fields default to 0 and take any int, including negatives.
     */
    private int top;
    private int left;

    /**
     * Gets the top position of the offset.
     *
     * @return The top position of the offset.
     */
    public final int getTop() {
        return this.top;
    }

    /**
     * Gets the left position of the offset.
     *
     * @return The left position of the offset.
     */
    public final int getLeft() {
        return this.left;
    }

    /**
     * Sets the top position of the offset.
     *
     * @param value The top position value to set.
     */
    public final void setTop(int value) {
        // Independent of left; the two fields are set separately.
        this.top = value;
    }

    /**
     * Sets the left position of the offset.
     *
     * @param value The left position value to set.
     */
    public final void setLeft(int value) {
        this.left = value;
    }
}
