package app.forms.internal.psd.model;

/**
 * <p>Record holding top, right and bottom values.</p>
 *
 * @see PsdRecord
 */
public final class RectRecord
extends PsdRecord {
    /**
     * No left field exists here; the three values are set independently and never checked for
     * order.
     */
    private int top;
    private int right;
    private int bottom;

    /**
     * Gets the top value.
     *
     * @return The top value.
     */
    public final int getTop() {
        return this.top;
    }

    /**
     * Gets the right value.
     *
     * @return The right value.
     */
    public final int getRight() {
        return this.right;
    }

    /**
     * Gets the bottom value.
     *
     * @return The bottom value.
     */
    public final int getBottom() {
        return this.bottom;
    }

    /**
     * Sets the top value.
     *
     * @param value The top value to set.
     */
    public final void setTop(int value) {
        // Accepts any int; top may exceed bottom.
        this.top = value;
    }

    /**
     * Sets the right value.
     *
     * @param value The right value to set.
     */
    public final void setRight(int value) {
        // Accepts any int with no check against other values.
        this.right = value;
    }

    /**
     * Sets the bottom value.
     *
     * @param value The bottom value to set.
     */
    public final void setBottom(int value) {
        // Accepts any int; bottom may be less than top.
        this.bottom = value;
    }
}
