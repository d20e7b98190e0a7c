/*
 * Short-typed field that forces its type to 16388 and accepts only a zero flags word through
 * setFlags.
 */
package app.forms.model.fields;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class FlaggedSpec extends BaseShortField {
    public FlaggedSpec(BaseSpec spec) {
        super(spec);
        this.setType((short) 16388);
    }

    @Override
    public final short getFlags() {
        return super.getFlags();
    }

    @Override
    public final void setFlags(short value) {
        // Any nonzero value, such as 1, throws ArgumentOutOfRangeException before the stored flags
        // change.
        if(value != 0)
            throw new ArgumentOutOfRangeException("value");

        super.setFlags(value);
    }
}
