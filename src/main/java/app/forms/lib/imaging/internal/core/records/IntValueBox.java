/*
 * Record whose payload is one 4-byte int. readPayload decodes it from the given offset into value,
 * and readChunk encodes value at off.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

public abstract class IntValueBox extends Box {
    protected int value;


    @Override
    public int readChunk(byte[] data, int off) {
        ByteCodec.putInt(data,off,value);

        // Returns the position just past the int; with the header, getPosition totals 12.
        return off+4;
    }


    @Override
    public void readPayload(byte[] data, int offset, int cacheSize) throws ImagingException, IOException {

        value = ByteCodec.readInt(data, offset);
    }

    @Override
    public int getPayloadSize() {
        return 4;
    }


}
