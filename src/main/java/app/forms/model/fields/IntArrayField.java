package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

/**
 * Keeps a value and a FloatRectangle array; the array reference is stored as given, not copied.
 */
public final class IntArrayField extends ElementBase {
    private int value;
    private FloatRectangle[] items;

    public IntArrayField(BaseSpec other) {
        super(other);
    }

    public final void setItems(FloatRectangle[] items) {
        // Stores the caller's array itself, so later edits by the caller show through here.
        this.items = items;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final FloatRectangle[] getItems() {
        return items;
    }

    public final int getValue() {
        return value;
    }
}
