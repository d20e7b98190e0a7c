/*
 * Resource block wrapping a raw byte array that the caller sets. write emits the header, then
 * those bytes unchanged; getDataLength reports their count, and getText decodes them as Unicode
 * through PsdIo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public class BytesResource extends PsdResource {

    private byte[] data;

    public BytesResource() {

    }

    @Override
    public final int getSignature() {
        return 0x3842494D;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public final int getId() {
        return 1819635305;
    }

    @Override
    public final void write(PixelStreamWrapper stream, int sectionLength) {
        this.writeHeader(stream);
        stream.writeBytes(data);
    }

    @Override
    public final int getDataLength() {
        int result = 0;
        // With no data set, the length is 0 rather than a failure.
        if (data != null)
            result += data.length;
        return result;
    }

    public final String getText() {
        return PsdIo.decodeUnicode(data);
    }
}
