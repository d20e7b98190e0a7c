/*
 * Short-flag field whose type is set to 0x4002 at construction and whose setter accepts only zero.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class ShortFlagField extends BaseShortField {
    public ShortFlagField(BaseSpec other) {
        super(other);
        setType((short) 0x4002);
    }

    @Override
    public final short getFlags() {
        return super.getFlags();
    }

    // Only zero flags are accepted here.
    @Override
    public final void setFlags(short value) {
        // Any nonzero value, such as 0x0001, throws before super.setFlags runs, so the stored
        // flags stay unchanged.
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");
        super.setFlags(value);
    }
}
