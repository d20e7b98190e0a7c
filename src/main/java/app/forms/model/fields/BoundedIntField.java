/*
 * Element field holding one int whose setter rejects values above 63.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class BoundedIntField extends ElementBase {
    private int value;

    public BoundedIntField(BaseSpec other) {
        super(other);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        // Only the upper bound is checked, so 64 throws while -5 is stored.
        if (value > 63)
            throw new ArgumentOutOfRangeException("value");
        this.value = value;
    }
}
