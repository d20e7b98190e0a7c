/*
 * Holds a resource payload that must be exactly four bytes. The constructor rejects other lengths,
 * write emits the header and then the bytes as given, and getDataLength reports their length.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.layers.PsdResource;

public final class ResourceIdBlock extends PsdResource {
    private byte[] data;

    public ResourceIdBlock(byte[] data0) {

        if (data0.length != 4) {
            throw new LoadException("Invalid lyid Resource value");
        }

        this.data = data0;
    }

    @Override
    public final void write(PixelStreamWrapper output, int requestedHdr) {
        writeHeader(output);
        output.writeBytes(this.data);
    }

    // '8BIM'
    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getDataLength() {
        int length = 0;
        // The constructor never leaves data null, so this reports 4; the zero branch only applies
        // to a null array.
        if (this.data != null) {
            length = data.length;
        }

        return length;
    }

    // 'lyid'
    @Override
    public final int getId() {
        return 1819896164;
    }
}
