/*
 * Record whose payload is a rectangle stored as four 4-byte ints. readPayload decodes it into
 * rect, and readChunk writes rect at off and returns off+16. getPosition reports 24 bytes
 * including the header.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleBox extends Box {

    protected Rectangle rect;


    @Override
    public int readChunk(byte[] data, int off) {

        ByteCodec.putRectInts(data,off,rect);
        return off+16;
    }



    @Override
    public void readPayload(byte[] data, int offset, int cacheSize) throws ImagingException, IOException {

        rect = ByteCodec.readRectInt(data, offset);
    }

    @Override
    public int getPayloadSize() {
        return 4 * 4;
    }
}
