/*
 * Record whose payload is a point stored as two 4-byte ints. readPayload decodes it into point,
 * and readChunk encodes point at off and returns off+8. With the header, getPosition reports 16.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.io.IOException;

public abstract class PointBox extends Box {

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
