package app.forms.internal.psd.model;

/**
 * <p>Hatch brush record: a hatch style and the foreground and background ARGB colours.</p>
 *
 * @see PsdRecord
 */
public final class Rect2
extends PsdRecord {
    /**
     * The hatch style, read and written through getOffsets and setOffsets; 0 until set.
     */
    private int offsets;
    /**
     * Foreground colour as one packed ARGB int; 0 until setArgb runs.
     */
    private int argb;
    /**
     * Background colour as one packed ARGB int; 0 until setEndArgb runs.
     */
    private int endArgb;

    /**
     * Gets the hatch style.
     *
     * @return The hatch style.
     */
    public final int getOffsets() {
        return this.offsets;
    }

    /**
     * Sets the hatch style.
     *
     * @param value The hatch style.
     */
    public final void setOffsets(int value) {
        this.offsets = value;
    }

    /**
     * Gets the foreground ARGB colour.
     *
     * @return The foreground colour.
     */
    public final int getArgb() {
        return this.argb;
    }

    /**
     * Sets the foreground ARGB colour.
     *
     * @param value The foreground colour.
     */
    public final void setArgb(int value) {
        this.argb = value;
    }

    /**
     * Gets the background ARGB colour.
     *
     * @return The background colour.
     */
    public final int getEndArgb() {
        return this.endArgb;
    }

    /**
     * Sets the background ARGB colour.
     *
     * @param value The background colour.
     */
    public final void setEndArgb(int value) {
        this.endArgb = value;
    }
}
