package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Rect2;

/**
 * <p>Holds an array of <code>Rect2</code> entries and a count.</p>
 *
 * @see Container2
 */
public final class EntrySection
extends Container2 {
    /**
     * Kept apart from the entries array, with no check that the two match.
     */
    private int count;
    private Rect2[] entries;

    /**
     * Gets the count of this section.
     *
     * @return The count of this section.
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * Sets the count of this section.
     *
     * @param value The count to set.
     */
    public final void setCount(int value) {
        this.count = value;
    }

    /**
     * Sets the array of entries in this section.
     *
     * @param value The array of <code>Rect2</code> objects to set for this section.
     */
    public final void setEntries(Rect2[] value) {
        // There is no getter for entries in this class, and the array is stored by reference.
        this.entries = value;
    }
}
