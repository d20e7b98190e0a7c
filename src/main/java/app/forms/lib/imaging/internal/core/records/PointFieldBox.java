/*
 * Record carrying a point as two consecutive 4-byte ints. readPayload fills point from the given
 * offset, and readChunk writes it back at off and returns the offset 8 bytes on. getPosition gives
 * 16 with the header.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.io.IOException;

public abstract class PointFieldBox extends Box {
    protected Point point;

    @Override
    public int readChunk(byte[] data, int off) {

        ByteCodec.putPointInt(data,off,point);
        return off+8;
    }



    @Override
    public void readPayload(byte[] data, int offset, int cacheSize) throws ImagingException, IOException {

        point = ByteCodec.readPointInt(data, offset);
    }

    @Override
    public int getPayloadSize() {
        return 2 * 4;
    }
}
