/*
 * Component field holding an array of Rect2 entries and testing one flag bit.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.Rect2;

public final class NestedArrayField extends ComponentBase {
    private Rect2[] entries;

    public NestedArrayField(BaseSpec other) {
        super(other);
    }

    // Tests bit 0x80 of the flags.
    public final boolean isFlagSet() {
        // The masked value is only 0 or 128, so > 0 holds whenever the bit is set, even when the
        // short flags are negative.
        return (getFlags() & 0x80) > 0;
    }

    public final void setEntries(Rect2[] entries) {
        this.entries = entries;
    }

    public final Rect2[] getEntries() {
        return entries;
    }
}
