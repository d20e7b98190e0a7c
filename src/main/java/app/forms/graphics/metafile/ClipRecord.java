/*
 * Holds one record made of fixed geometry fields plus an optional embedded bitmap, and converts it
 * between a byte buffer and drawing calls. readFrom fills the fields from a buffer. writeTo lays
 * the same fields out again, followed by the bitmap bytes. getPayloadSize reports the byte count
 * that writeTo produces. playback draws the bitmap into the render context.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;

final class ClipRecord extends AbstractRecord {

    private int alignment;
    private Rectangle clipBounds;
    private int mode;
    private Point origin;
    private int padding;
    /**
     * Filled by readFrom, which always creates it; writeTo and getPayloadSize also handle it being
     * null.
     */
    private BmpImage regionData;
    private Rectangle viewport;
    private AffineTransform transform;

    @Override
    public final void playback(RenderContext canvas, EmfMetafile readEmf, int start) throws SyncException {
        // Takes the position from origin and only the size from clipBounds, so the location stored
        // in clipBounds plays no part in drawing.
        Rectangle dest = new Rectangle(origin, clipBounds.getSize());
        canvas.drawBitmap(13369376, regionData.image, dest, null);
        super.playback(canvas, readEmf, start);
    }

    @Override
    public final int getRecordType() {
        return 80;
    }

    @Override
    protected final int getPayloadSize() {
        int i;
        if (regionData != null) {
            i = regionData.getDataSize();
        } else {
            i = 0;
        }
        // The 92 fixed bytes are a 16-byte viewport, three 8-byte point or size fields, a 24-byte
        // transform and seven 4-byte ints.
        return i + 92;
    }

    @Override
    public final void readFrom(byte[] buffer, int start, int size) throws SyncException, IOException {
        // Stored offsets count from 8 bytes before start. For example, with start 108 and a stored
        // offset of 100, the bitmap is read at buffer index 200.
        int regionBase = start - 8;
        viewport = EmfMetafileReader.readRectangleInt(buffer, start);
        int start2 = start + 16;
        origin = EmfMetafileReader.readPointInt(buffer, start2);
        int start3 = start2 + 8;
        Point clippingRectUpperLeft = EmfMetafileReader.readPointInt(buffer, start3);
        int start4 = start3 + 8;
        FileIO clipSize = EmfMetafileReader.readSize(buffer, start4);
        int start5 = start4 + 8;
        clipBounds = new Rectangle(clippingRectUpperLeft, clipSize);
        // The transform occupies 24 bytes, so the next int is read at start5 + 24.
        transform = EmfMetafileReader.readAffineTransform(buffer, start5);
        int start6 = start5 + 24;
        int RegionDataOffset = regionBase + EmfMetafileReader.readInt(buffer, start6);
        int start7 = start6 + 4;
        int RegionDataSize = EmfMetafileReader.readInt(buffer, start7);
        int start8 = start7 + 4;
        int RegionDataPalOffset = regionBase + EmfMetafileReader.readInt(buffer, start8);
        int start9 = start8 + 4;
        int RegionDataPalSize = EmfMetafileReader.readInt(buffer, start9);
        int start10 = start9 + 4;
        mode = EmfMetafileReader.readInt(buffer, start10);
        int start11 = start10 + 4;
        padding = EmfMetafileReader.readInt(buffer, start11);
        alignment = EmfMetafileReader.readInt(buffer, start11 + 4);
        regionData = new BmpImage();
        // The two offset and size pairs are passed in the order they appear in the record.
        regionData.loadFromBuffer(buffer, RegionDataOffset, RegionDataSize, RegionDataPalOffset, RegionDataPalSize);
    }

    @Override
    public final int writeTo(byte[] buffer, int start) {
        EmfMetafileReader.putRectangleInt(buffer, start, viewport);
        int start2 = start + 16;
        int RegionDataOffset;
        int RegionDataSize;
        int RegionDataSize2;
        int RegionDataPalSize;
        EmfMetafileReader.putPoint(buffer, start2, origin);
        int start3 = start2 + 8;
        EmfMetafileReader.putPoint(buffer, start3, clipBounds.getLocation());
        int start4 = start3 + 8;
        EmfMetafileReader.putSize(buffer, start4, clipBounds.getSize());
        int start5 = start4 + 8;
        EmfMetafileReader.putAffineTransform(buffer, start5, transform);
        int start6 = start5 + 24;
        if (regionData != null) {
            // This is 92 fixed bytes plus the 8 bytes that readFrom subtracts as regionBase, so
            // the bitmap begins right after the fixed fields.
            RegionDataOffset = 100;
            int RegionDatatotal = regionData.getHeaderSize();
            RegionDataSize = regionData.getPixelDataSize();
            // With a header size of 40, the four slots hold 100, 40, 140 and the pixel data size,
            // in that order.
            RegionDataSize2 = RegionDataOffset + RegionDatatotal;
            RegionDataPalSize = RegionDatatotal;
        } else {
            RegionDataPalSize = 0;
            RegionDataSize = 0;
            RegionDataOffset = 0;
            RegionDataSize2 = 0;
        }
        // Written in the same slot order that readFrom reads, so a record that is read and then
        // written keeps its layout.
        EmfMetafileReader.putInt(buffer, start6, RegionDataOffset);
        int start7 = start6 + 4;
        EmfMetafileReader.putInt(buffer, start7, RegionDataPalSize);
        int start8 = start7 + 4;
        EmfMetafileReader.putInt(buffer, start8, RegionDataSize2);
        int start9 = start8 + 4;
        EmfMetafileReader.putInt(buffer, start9, RegionDataSize);
        int start10 = start9 + 4;
        EmfMetafileReader.putInt(buffer, start10, mode);
        int start11 = start10 + 4;
        EmfMetafileReader.putInt(buffer, start11, padding);
        int start12 = start11 + 4;
        EmfMetafileReader.putInt(buffer, start12, alignment);
        int start13 = start12 + 4;
        if (regionData != null) {
            // Returns the buffer position after the bitmap bytes; without a bitmap, the position
            // returned is start + 92.
            return regionData.writeTo(buffer, start13);
        }
        return start13;
    }
}
