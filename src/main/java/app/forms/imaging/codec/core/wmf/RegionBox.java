/*
 * Stores a bitmap-copy record: an int index, a source rectangle, a destination rectangle and a
 * BmpCodec bitmap. It is built either empty and filled by read, or directly from a bitmap and two
 * rectangles with the SRCCOPY index. readChunk writes a 20-byte header followed by the bitmap,
 * getDataSize reports that header plus the bitmap length, and process passes the image to the
 * canvas before calling the superclass. Unlike its sibling classes, it is not final, so its
 * methods can be overridden.
 */
package app.forms.imaging.codec.core.wmf;

import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public class RegionBox extends ValueType {

    private int index;
    private Rectangle outerRect;
    private Rectangle innerRect;
    private BmpCodec payload;

    /**
     * All fields stay null or zero here, so read must be called before readChunk, process or
     * getDataSize.
     */
    public RegionBox() {
    }

    /**
     * Stretches the source part of the bitmap into the destination with raster operation SRCCOPY
     * (0x00CC0020).
     */
    public RegionBox(final BmpCodec payload, final Rectangle source, final Rectangle destination) {
        this.index = 0x00CC0020;
        this.payload = payload;
        this.innerRect = source;
        this.outerRect = destination;
    }

    @Override
    public int readChunk(final byte[] data, int pos) {
        // Each rectangle is written as height, width, y, x, the order read expects; for example a
        // rectangle at x 1, y 2, width 30, height 40 is written as 40, 30, 2, 1. Casting to short
        // truncates any value outside -32768 to 32767.
        int pos1 = pos;
        ByteCodec.putInt(data, pos1, index);
        pos1 += 4;
        ByteCodec.putShort(data, pos1, (short) innerRect.height);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) innerRect.width);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) innerRect.y);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) innerRect.x);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) outerRect.height);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) outerRect.width);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) outerRect.y);
        pos1 += 2;
        ByteCodec.putShort(data, pos1, (short) outerRect.x);
        pos1 += 2;
        return payload.writeTo(data, pos1);
    }

    @Override
    public void process(AbstractElement abstractCanvas, Metafile metaFile, int n) throws ImagingException {
        // outerRect is passed as the destination and innerRect as the source, as set by the
        // three-argument constructor.
        abstractCanvas.drawImageWithComposite(index, payload.toImage(), outerRect, innerRect);
        super.process(abstractCanvas, metaFile, n);
    }

    @Override
    public int getDataSize() {
        // 4 bytes for the index plus two 8-byte rectangles make the 20 bytes that readChunk writes
        // before the bitmap.
        return payload.getLength() + 20;
    }

    @Override
    public void read(final byte[] data, int pos, final int n) throws ImagingException, IOException {
        int pos1 = pos;
        index = ByteCodec.readInt(data, pos1);
        pos1 += 4;
        // Reading from pos1 + 6 down to pos1 rebuilds x, y, width and height from the height,
        // width, y, x order that readChunk writes.
        innerRect = new Rectangle(ByteCodec.readShort(data, pos1 + 6), ByteCodec.readShort(data, pos1 + 4), ByteCodec.readShort(data, pos1 + 2), ByteCodec.readShort(data, pos1));
        pos1 += 8;
        outerRect = new Rectangle(ByteCodec.readShort(data, pos1 + 6), ByteCodec.readShort(data, pos1 + 4), ByteCodec.readShort(data, pos1 + 2), ByteCodec.readShort(data, pos1));
        pos1 += 8;
        payload = new BmpCodec();
        // Bitmap length is n minus the bytes already read, so n is taken as the length of the
        // record starting at pos.
        payload.readBmp(data, pos1, n - (pos1 - pos), false);
    }

    @Override
    public int getRemaining() {
        return 2881;
    }
}
