/*
 * Record holding a rectangle followed by a WMF region, laid out as 16 rectangle bytes, a 4-byte
 * region size, then the region bytes. readPayload decodes the rectangle and reads a new region
 * after the size field, and readChunk writes all three parts.
 */
package app.forms.lib.imaging.internal.core.records;

import app.forms.graphics.nodes.Size;
import app.forms.graphics.format.common.util.ByteCodec;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleIntBox extends Box {

    private Rectangle rect;
    public WmfRegion child;

    @Override
    public int readChunk(byte[] data, int off){
        ByteCodec.putRectInts(data,off,rect);
        // The size field is written from the region's own byte count; the returned offset is
        // whatever writeRegion reports.
        int Size = child.getByteSize();
        ByteCodec.putInt(data,off+16,Size);
        return child.writeRegion(data,off+16+4);

    }



    @Override
    public void readPayload(byte[] data, int offset, int cacheSize) throws ImagingException, IOException {

        rect = ByteCodec.readRectInt(data, offset);
        child = new WmfRegion();
        // The size int at offset+16 is not read; the region is parsed directly from offset+20.
        child.readRegion(data,offset+16+4);
    }

    @Override
    public int getPayloadSize() {
        // child must be set first. For example, a 12-byte region gives a 32-byte payload and a
        // position of 40.
        return child.getByteSize() + 5 * 4;
    }

}
