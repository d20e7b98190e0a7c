/*
 * Parses a polygon count, then one point count per polygon, then every point, into polygons, and
 * writes the same layout back. getDataSize must agree with readChunk: two polygons of 3 and 4
 * points give 2 + 4 + 4*7 = 34 bytes. Processing hands all the polygons to the canvas in one call.
 */
package app.forms.core.imaging.metafile.wmf.shapes;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Point;
import java.io.IOException;

/**
 * WMF record 1336 (0x0538), PolyPolygon: the number of polygons, the point count of each, then
 * all the points; each polygon is drawn closed, like the Polygon record.
 */
public final class NullArgumentException extends ValueType {
    /**
     * Starts empty, so writing or sizing before read gives just a 2-byte zero count.
     */
    private Point[][] polygons = new Point[0][];

    public NullArgumentException() {
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.putShort(array, offset, (short) polygons.length);
        offset += 2;
        for (Point[] polygon : polygons) {
            ByteCodec.putShort(array, offset, (short) polygon.length);
            offset += 2;
        }
        // The points follow all of the counts rather than each count, so a second pass writes
        // them.
        for (Point[] polygon : polygons) {
            for (Point p : polygon) {
                ByteCodec.putPointShort(array, offset, p);
                offset += 4;
            }
        }
        return offset;
    }

    @Override
    public int getDataSize() {
        int size = 2 + 2 * polygons.length;
        for (Point[] polygon : polygons) {
            size += 4 * polygon.length;
        }
        return size;
    }

    @Override
    public int getRemaining() {
        return 1336;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        // The value is masked to 0..65535 so that a set high bit cannot give a negative count.
        int count = ByteCodec.readShort(array, offset) & 0xFFFF;
        int pos = offset + 2;
        // The table of counts must fit in length before any of it is read; otherwise the read
        // fails with IOException.
        if (2 + 2 * count > length) {
            throw new IOException("Error reading PolyPolygon");
        }
        int[] sizes = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            sizes[i] = ByteCodec.readShort(array, pos) & 0xFFFF;
            total += sizes[i];
            pos += 2;
        }
        // Checked again once the point total is known, so the point loop stays within length. In
        // the 34-byte example, a length of 33 passes the first check and fails here.
        if (2 + 2 * count + 4 * total > length) {
            throw new IOException("Error reading PolyPolygon");
        }
        // polygons is replaced only after both checks pass, so a failed read leaves the earlier
        // contents in place.
        polygons = new Point[count][];
        for (int i = 0; i < count; i++) {
            polygons[i] = new Point[sizes[i]];
            for (int j = 0; j < sizes[i]; j++) {
                polygons[i][j] = ByteCodec.readPointShort(array, pos);
                pos += 4;
            }
        }
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        canvas.drawPolygonsRestoringStroke(polygons);
        super.process(canvas, metafile, flags);
    }
}
