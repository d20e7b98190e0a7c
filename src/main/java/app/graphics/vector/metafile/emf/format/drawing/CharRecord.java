/*
 * readPayload parses a record body into bounds and a ragged array of polygons, readChunk writes
 * that same state back in the same layout, getPayloadSize gives the byte count readChunk writes,
 * and prepareBody hands the polygons to the layer manager. The layout is 16 bytes of bounds, two
 * 4-byte counts, one 4-byte size per polygon, then 4 bytes per point.
 */
package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * EMF record type 91 (PolyPolygon16): bounds, the number of polygons, the total point count, the
 * point count of each polygon, then all points as 16-bit pairs; each polygon is drawn closed.
 */
public final class CharRecord extends Box {
    private Rectangle bounds;
    /**
     * Starts empty so that sizing and writing work before any payload has been read.
     */
    private Point[][] polygons = new Point[0][];

    @Override
    public int readChunk(byte[] data, int offset) {
        // The total is recounted from the arrays, so the header always matches the points written
        // below.
        int total = 0;
        for (Point[] polygon : polygons) {
            total += polygon.length;
        }
        ByteCodec.putRectInts(data, offset, bounds);
        offset += 16;
        ByteCodec.putInt(data, offset, polygons.length);
        ByteCodec.putInt(data, offset + 4, total);
        offset += 8;
        for (Point[] polygon : polygons) {
            ByteCodec.putInt(data, offset, polygon.length);
            offset += 4;
        }
        for (Point[] polygon : polygons) {
            for (Point p : polygon) {
                ByteCodec.putPointShort(data, offset, p);
                offset += 4;
            }
        }
        return offset;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        bounds = ByteCodec.readRectInt(data, offset);
        int count = ByteCodec.readInt(data, offset + 16);
        int total = ByteCodec.readInt(data, offset + 20);
        int pos = offset + 24;
        // The body must hold 24 header bytes, 4 per size and 4 per point; long arithmetic keeps
        // huge counts from overflowing int. Example: count 2, total 5, length 60 gives 8 + 20 = 28
        // ≤ 36, so it passes.
        if (count < 0 || total < 0 || (long) count * 4 + (long) total * 4 > length - 24) {
            throw new IOException("Error reading PolyPolygon16");
        }
        int[] sizes = new int[count];
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sizes[i] = ByteCodec.readInt(data, pos);
            pos += 4;
            // Each size must fit in what is left of total. Example: total 5 with sizes 3 then 3
            // throws, because 3 > 5 - 3. Points beyond the sizes' sum are not read.
            if (sizes[i] < 0 || sizes[i] > total - sum) {
                throw new IOException("Error reading PolyPolygon16");
            }
            sum += sizes[i];
        }
        polygons = new Point[count][];
        for (int i = 0; i < count; i++) {
            polygons[i] = new Point[sizes[i]];
            for (int j = 0; j < sizes[i]; j++) {
                polygons[i][j] = ByteCodec.readPointShort(data, pos);
                pos += 4;
            }
        }
    }

    @Override
    public int getPayloadSize() {
        // 24 is 16 bytes of bounds plus the two counts. Example: polygons of 3 and 4 points give
        // 24 + 8 + 28 = 60.
        int size = 24 + 4 * polygons.length;
        for (Point[] polygon : polygons) {
            size += 4 * polygon.length;
        }
        return size;
    }

    @Override
    public int getRemaining() {
        // The record type number, 91.
        return 91;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        layerManager.drawPolygonsRestoringStroke(polygons);
    }
}
