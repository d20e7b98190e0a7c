/*
 * WMF record of type 1336 holding several polygons as arrays of points. read takes a polygon
 * count, then one 16-bit point count per polygon, then every point as a pair of 16-bit
 * coordinates. write emits the same layout and getDataSize computes its length in bytes. render
 * hands all polygons to the context in a single call.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;
import java.awt.Point;

final class PolyPointsRecord extends Record {
    /**
     * Indexed first by polygon, then by point; it stays null until read or clone sets it.
     */
    private Point[][] points;

    @Override
    public final void read(byte[] buffer, int offset, int end) throws app.forms.core.exceptions.SyncException {
        int cursor = offset;
        short numberOfPolygons = EmfMetafileReader.readShort(buffer, cursor);
        cursor += 2;
        // Point data begins after one 2-byte count per polygon. The value is kept in a long so the
        // later bound checks cannot overflow int.
        long pointsStart = cursor + 2L * numberOfPolygons;
        if (numberOfPolygons < 0 || pointsStart > end) {
            throw new app.forms.core.exceptions.SyncException("META_POLYPOLYGON record is too short.");
        }
        this.points = new Point[numberOfPolygons][];
        long totalPoints = 0;
        for (int i = 0; i < numberOfPolygons; i++) {
            short numberOfPointsInPoly = EmfMetafileReader.readShort(buffer, cursor);
            cursor += 2;
            totalPoints += numberOfPointsInPoly;
            // After each count, the check confirms that 4 bytes for every point seen so far fit
            // before end. For example, counts 3 and 5 read from offset 0 give pointsStart 6 plus
            // 32 bytes, so end must be at least 38.
            if (numberOfPointsInPoly < 0 || pointsStart + 4L * totalPoints > end) {
                throw new app.forms.core.exceptions.SyncException("META_POLYPOLYGON record is too short.");
            }
            this.points[i] = new Point[numberOfPointsInPoly];
        }
        // Here cursor already equals pointsStart, so points are read in polygon order straight
        // after the counts.
        for (int i2 = 0; i2 < this.points.length; i2++) {
            int j = 0;
            while (true) {
                Point[][] pointArr = this.points;
                if (j >= pointArr[i2].length) {
                    break;
                }
                pointArr[i2][j] = EmfMetafileReader.readPointShort(buffer, cursor);
                j++;
                cursor += 4;
            }
        }
    }

    @Override
    public final void render(RenderContext context, WmfImage image, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.drawPolyPolygon(this.points);
        super.render(context, image, recordIndex);
    }

    @Override
    protected final Object clone() {
        PolyPointsRecord clonedRecord;
        try {
            clonedRecord = (PolyPointsRecord) getClass().newInstance();
        } catch (Exception e) {
            throw new app.core.lib.engine.exceptions.XmpException(e.getMessage());
        }
        // Array clone is shallow, so the per-polygon Point arrays and their Points stay shared
        // with the original.
        clonedRecord.points = this.points.clone();
        return clonedRecord;
    }

    @Override
    public final int write(byte[] buffer, int offset) {
        int cursor = offset;
        // Narrowing to short holds the values, because read only creates arrays whose sizes came
        // from shorts.
        EmfMetafileReader.putShort(buffer, cursor, (short) this.points.length);
        cursor += 2;
        int i = 0;
        while (true) {
            Point[][] pointArr = this.points;
            if (i >= pointArr.length) {
                break;
            }
            EmfMetafileReader.putShort(buffer, cursor, (short) pointArr[i].length);
            cursor += 2;
            i++;
        }
        for (int i2 = 0; i2 < this.points.length; i2++) {
            int j = 0;
            while (true) {
                Point[][] pointArr2 = this.points;
                if (j >= pointArr2[i2].length) {
                    break;
                }
                EmfMetafileReader.putPointShort(buffer, cursor, pointArr2[i2][j]);
                j++;
                cursor += 4;
            }
        }
        return cursor;
    }

    @Override
    protected final int getDataSize() {
        int numPoints = 0;
        int i = 0;
        while (true) {
            Point[][] pointArr = this.points;
            if (i < pointArr.length) {
                numPoints += pointArr[i].length;
                i++;
            } else {
                // Two bytes for the polygon count, two per point count and four per point, so
                // polygons of 3 and 5 points give 2 + 4 + 32 = 38.
                return 2 + (pointArr.length << 1) + (numPoints << 2);
            }
        }
    }

    @Override
    public final short getRecordType() {
        return (short) 1336;
    }
}
