/*
 * Spec that copy-constructs from another spec and allows only zero to be set as its flags.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class ZeroShortField extends BaseSpec {
    public ZeroShortField(BaseSpec other) {
        super(other);
    }

    @Override
    public final short getFlags() {
        return super.getFlags();
    }

    // Only zero flags are accepted here.
    @Override
    public final void setFlags(short value) {
        // A nonzero value throws before super.setFlags runs, so the flags stay as they were.
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");
        super.setFlags(value);
    }
}
