/*
 * Resource with id 0x03f8 whose body is whatever byte buffer the caller sets, written unchanged.
 */
package app.forms.core.imaging.resources;

import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class BufferField extends Resource {
    // Fields
    private byte[] buffer;

    /** Default constructor. */
    public BufferField() { setId((short) 0x03f8); }

    /**
     * Reported as a fixed 112 bytes, whatever buffer is set.
     */
    @Override
    public final int getDataSize() { return 112; }

    public final void setBuffer(byte[] buffer) { this.buffer = buffer; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        writer.writeBytes(buffer);
    }
}
