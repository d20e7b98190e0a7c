/*
 * Resource with id 0x040d holding one int, written as the bytes ByteUtils.intToBytes produces.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class IntField extends Resource {
    // Fields
    private int value;

    /** Default constructor. */
    public IntField() { setId((short) 0x040d); }

    /**
     * Matches the single int that writeBody emits.
     */
    @Override
    public final int getDataSize() { return 4; }

    public final void setValue(int value) { this.value = value; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        writer.writeBytes(ByteUtils.intToBytes(value));
    }
}
