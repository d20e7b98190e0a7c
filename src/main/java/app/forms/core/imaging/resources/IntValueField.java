/*
 * Resource with id 0x0414 carrying one int, which stays 0 until setValue is called and is written
 * as four bytes.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class IntValueField extends Resource {
    // Fields
    private int value;

    /** Default constructor. */
    public IntValueField() { setId((short) 0x0414); }

    @Override
    public final int getDataSize() {
        // Fixed to the four bytes written for value.
        return 4;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        writer.writeBytes(ByteUtils.intToBytes(value));
    }
}
