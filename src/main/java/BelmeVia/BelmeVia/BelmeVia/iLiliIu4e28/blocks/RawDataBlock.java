/*
 * Base for resources whose payload is an opaque byte array: write emits the header followed by the
 * stored bytes unchanged, and subclasses store and read them through setData and getData.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public abstract class RawDataBlock extends PsdResource {
    private byte[] data;

    @Override
    public void write(PixelStreamWrapper output, int requestedHdr) {
        writeHeader(output);
        output.writeBytes(data);
    }

    // '8BIM'
    @Override
    public final int getSignature() {
        return 943868237;
    }

    protected final byte[] getData() {
        return this.data;
    }

    protected final void setData(byte[] data) {
        this.data = data;
    }
}
