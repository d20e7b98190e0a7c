/*
 * Record with no payload: nothing is read or written, readChunk returns the offset unchanged, and
 * getPosition reports just the 8-byte header.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

public abstract class EmptyBox extends Box {



    @Override
    public int readChunk(byte[] data, int off) {

        return off;
    }


    @Override
    public void readPayload(byte[] data, int offset, int cacheSize) throws ImagingException, IOException {


    }

    @Override
    public int getPayloadSize() {
        return 0;
    }
}
