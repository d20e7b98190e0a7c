/*
 * Record of type 79 that maps a source rectangle of a bitmap onto three output points and also
 * carries a mask bitmap. readFrom parses a fixed 132-byte field block after the 8-byte record
 * header. It then loads the bitmap and mask from data blocks located by offsets relative to the
 * record start, each checked by dataPosition. It also precomputes the source corners mapped
 * through the record transform. playback draws the bitmap image with those points and corners.
 * writeTo emits the same field block in the same order, followed by the bitmap and mask data, with
 * the block offsets recomputed.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;

final class PathRecord extends EmfRecord {

    // Bounds rectangle.
    private Rectangle bounds;

    // Points defining the output region.
    private Point[] points = new Point[3];

    // Source rectangle of the bitmap.
    private Rectangle frame;
    
    // Color usage value.
    private int colorUsage;

    // Background color.
    private Color bkColor;

    // Raster operation value.
    private int rop;

    /**
     * readFrom creates both images; playback draws from bitmap, and writeTo appends both after the
     * field block.
     */
    private BmpImage bitmap;
    private AffineTransform transform;
    /**
     * The top-left, top-right and bottom-left corners of the source frame after the record
     * transform, filled in by readFrom.
     */
    private Point2D[] corners ;
    private BmpImage mask;
    private Point origin;

    @Override
    public final void playback(RenderContext graphics, EmfMetafile metafile, 
        int offset) throws SyncException {

        // Draw the bitmap into the output points.
        graphics.drawBitmap(bitmap.image, points, corners);
        super.playback(graphics, metafile, offset);
        
    }

    @Override
    public final int getRecordType() {
        return 79;
    }

    @Override
    protected final int getPayloadSize() {
        // 132 is the fixed field block that writeTo emits: 16 bounds, 24 for three points, 16
        // frame, 24 transform, 4 colour, 4 usage, 16 bitmap offsets, 8 origin, 4 rop and 16 mask
        // offsets.
        int size = 132;
        if (bitmap != null) {
            size += bitmap.getDataSize();
        }
        if (mask != null) {
            size += mask.getDataSize();
        }
        return size;
    }

    @Override
    public final void readFrom(byte[] data, int offs, int size)
        throws SyncException, IOException {

        // The four block offsets read below are relative to this position, which is why
        // dataPosition takes it.
        int recordOffs = offs - 8; // Start of the record header.
        bounds = EmfMetafileReader.readRectangleInt(data, offs);
        offs += 16;

        // Read output points.
        for (int i = 0; i < 3; ++i) {
            points[i] = EmfMetafileReader.readPointInt(data, offs);
            offs += 8;
        }
        Point corner = EmfMetafileReader.readPointInt(data, offs);
        offs += 8;
        FileIO size2 = EmfMetafileReader.readSize(data, offs);
        offs += 8;
        frame = new Rectangle(corner, size2);
        transform = EmfMetafileReader.readAffineTransform(data, offs);
        offs += 24;
        bkColor = EmfMetafileReader.readRgbColor(data, offs);
        offs += 4;
        colorUsage = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int bitmapOffs = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int bitmapSize = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int dataOffs = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int dataSize = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        origin = EmfMetafileReader.readPointInt(data, offs);
        offs += 8;
        rop = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int maskOffs = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int maskSize = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int maskDataOffs = EmfMetafileReader.readInt(data, offs);
        offs += 4;
        int maskDataSize = EmfMetafileReader.readInt(data, offs);

        // The offsets are relative to the start of the record.
        bitmap = new BmpImage();
        bitmap.loadFromBuffer(data,
            dataPosition(data, recordOffs, bitmapOffs, bitmapSize), bitmapSize,
            dataPosition(data, recordOffs, dataOffs, dataSize), dataSize);

        mask = new BmpImage();
        mask.loadFromBuffer(data,
            dataPosition(data, recordOffs, maskOffs, maskSize), maskSize,
            dataPosition(data, recordOffs, maskDataOffs, maskDataSize),
            maskDataSize);

        // Translate the source corners with the record transform.
        Point2D[] target = new Point2D[] {
            new Point2D.Float(frame.x , frame.y), 
            new Point2D.Float(frame.x + frame.width , frame.y), 
            new Point2D.Float(frame.x, frame.y + frame.height) };
        corners = target;
        // The array is transformed in place, and corners already refers to it, so corners ends up
        // holding the mapped points.
        transform.transform(target, 0, target, 0, 3);
    }

    /**
     * Position of a block inside the buffer, given its offset from the
     * start of the record; the block must lie within the buffer.
     */
    private static int dataPosition(byte[] data, int recordOffs, int offs,
        int size) throws IOException {
        // The sum is taken as a long so that a large offset cannot wrap past int range. For
        // example, recordOffs 100 and offs 140 give 240, which is accepted only if 240 plus size
        // is at most data.length.
        long start = (long) recordOffs + offs;
        if (offs < 0 || size < 0 || start < 0
            || start + size > data.length) {
            throw new IOException("Bitmap data outside of the record buffer.");
        }
        // The cast cannot lose bits, because start is at most data.length here.
        return (int) start;
    }

    @Override
    public final int writeTo(byte[] data, int offs) {
    	
    	EmfMetafileReader.putRectangleInt(data, offs, bounds);offs+=16;
        
    	for (int i=0, l = points.length; i < l; ++i) {
    		EmfMetafileReader.putPoint(data, offs, points[i]);offs+=8;
    	}
    	EmfMetafileReader.putPoint(data, offs, frame.getLocation());offs+=8;
        EmfMetafileReader.putSize(data, offs, frame.getSize());offs+=8;
        EmfMetafileReader.putAffineTransform(data, offs, transform);offs+=24;
        EmfMetafileReader.putRgbColor(data, offs, bkColor);offs+=4;
        EmfMetafileReader.putInt(data, offs, colorUsage);offs+=4;

        int bmi = 0,
            bmiSize = 0,
            data2 = 0,
            data2Size = 0,
            mask2 = 0,
            mask2Size = 0,
            maskData = 0,
            maskDataSize = 0;
        if (bitmap != null) {
            // 140 is the 8-byte record header plus the 132-byte field block, so the bitmap header
            // starts right after the fields and its pixel data follows it.
            bmi = 60 + 80;
            bmiSize = bitmap.getDataSize();
            data2 = bmi + bmiSize;
            data2Size = bitmap.getPixelDataSize();
        }
        if (mask != null) {
            // The mask blocks follow the bitmap's blocks. With a 40-byte bitmap header and 400
            // pixel bytes, mask2 is 580; with no bitmap both sizes stay 0 and mask2 is 140.
            mask2 = 60 + 80 + bmiSize + data2Size;
            mask2Size = mask.getDataSize();
            maskData = mask2 + mask2Size;
            maskDataSize = mask.getPixelDataSize();
        }

        
        // These writes follow the same order that readFrom reads.
        EmfMetafileReader.putInt(data, offs, bmi);offs+=4;
        EmfMetafileReader.putInt(data, offs, bmiSize);offs+=4;
        EmfMetafileReader.putInt(data, offs, data2);offs+=4;
        EmfMetafileReader.putInt(data, offs, data2Size);offs+=4;

        EmfMetafileReader.putPoint(data, offs, origin);offs+=8;
        EmfMetafileReader.putInt(data, offs, rop);offs+=4;
        EmfMetafileReader.putInt(data, offs, mask2);offs+=4;
        EmfMetafileReader.putInt(data, offs, mask2Size);offs+=4;
        EmfMetafileReader.putInt(data, offs, maskData);offs+=4;
        EmfMetafileReader.putInt(data, offs, maskDataSize);offs+=4;
        
        // The data blocks follow the field block, bitmap first and then mask, which matches the
        // offsets computed above.
        offs = bitmap.writeTo(data, offs);
        offs = mask.writeTo(data, offs);

        return offs;
    }
}
