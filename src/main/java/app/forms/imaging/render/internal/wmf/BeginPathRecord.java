/*
 * Reads the basic pieces of metafile records from a stream: 16- and 32-bit points, point lists,
 * nested polygon lists, rectangles, sizes, RGB colors, six-float matrices, null-terminated UTF-16
 * strings, and index and flag arrays. Every reader that takes a count first rejects negative
 * counts through checkCount, then reads exactly that many items in stream order. The no-argument
 * list readers first read an int32 count prefix. The polygon readers read a polygon count, skip
 * one int32, read one int32 point count per polygon, and then read each polygon's points in turn.
 */
package app.forms.imaging.render.internal.wmf;

import java.util.ArrayList;
import java.util.List;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;

final class BeginPathRecord extends BinaryReader {
    BeginPathRecord(AbstractStream abstractStream) {
        super(abstractStream);
    }

    /**
     * A negative count throws InvalidStateException before any bytes are consumed; zero passes and
     * produces an empty result.
     */
    private static void checkCount(int count) {
        if (count < 0) {
            throw new InvalidStateException("Invalid record count.");
        }
    }

    private static int[] toIntArray(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Reads pointCount signed 32-bit values in stream order, so a count of 3 consumes 12 bytes.
     */
    private int[] readIntArray(int pointCount) {
        checkCount(pointCount);
        List<Integer> values = new ArrayList<Integer>();
        int index = 0;
        while (index < pointCount) {
            values.add(super.readInt32());
            index++;
        }
        return toIntArray(values);
    }

    /**
     * Each point takes two signed 16-bit values, x then y, so a count of 2 consumes 8 bytes.
     */
    final FloatPoint[] readPointList16(int pointCount) {
        checkCount(pointCount);
        List<FloatPoint> points = new ArrayList<FloatPoint>();
        int index = 0;
        while (index < pointCount) {
            short x = super.readInt16();
            short y = super.readInt16();
            points.add(new FloatPoint(x, y));
            index++;
        }
        return points.toArray(new FloatPoint[0]);
    }

    final FloatPoint[][] readPointArrays() {
        // This first int32 is used as the number of polygons: it sizes both the per-polygon count
        // table and the outer result array.
        int totalPoints = super.readInt32();
        // second count is read and discarded
        super.readInt32();
        // Example: a table of [3, 4] means the next 3 points form polygon 0 and the 4 after them
        // form polygon 1.
        int[] polygonPointCounts = readIntArray(totalPoints);
        FloatPoint[][] polygons = new FloatPoint[polygonPointCounts.length][];
        int index = 0;
        while (index < totalPoints) {
            // Polygon points here are 32-bit pairs, unlike readPointArrays16 which reads 16-bit
            // pairs.
            polygons[index] = readPointList(polygonPointCounts[index]);
            index++;
        }
        return polygons;
    }

    /**
     * Java evaluates arguments left to right, so the four int32 values reach fromCorners in the
     * order they sit in the stream.
     */
    final FloatRectangle readRect() {
        return FloatRectangle.fromCorners(
                readInt32(),
                readInt32(),
                readInt32(),
                readInt32());
    }

    /**
     * Uses the same layout as readPointArrays, except that each polygon's points are 16-bit pairs.
     */
    final FloatPoint[][] readPointArrays16() {
        int totalPoints = super.readInt32();
        // second count is read and discarded
        super.readInt32();
        int[] polygonPointCounts = readIntArray(totalPoints);
        FloatPoint[][] polygons = new FloatPoint[polygonPointCounts.length][];
        int index = 0;
        while (index < totalPoints) {
            polygons[index] = readPointList16(polygonPointCounts[index]);
            index++;
        }
        return polygons;
    }

    final FloatSize readSize() {
        int width = super.readInt32();
        int height = super.readInt32();
        return new FloatSize(width, height);
    }

    /**
     * Each point takes two signed 32-bit values, x then y, so every point consumes 8 bytes.
     */
    final FloatPoint[] readPointList(int pointCount) {
        checkCount(pointCount);
        List<FloatPoint> points = new ArrayList<FloatPoint>();
        int index = 0;
        while (index < pointCount) {
            int x = super.readInt32();
            int y = super.readInt32();
            points.add(new FloatPoint(x, y));
            index++;
        }
        return points.toArray(new FloatPoint[0]);
    }

    /**
     * Reads an int32 count prefix, then that many 16-bit point pairs.
     */
    final FloatPoint[] readPoints16() {
        return this.readPointList16(super.readInt32());
    }

    /**
     * Reads an int32 count prefix, then that many int32 values.
     */
    final int[] readCountedIntArray() {
        return this.readIntArray(super.readInt32());
    }

    final String readString(int units) {
        checkCount(units);
        // Doubling turns UTF-16 units into bytes; any units value of 0x40000000 or more overflows
        // to a negative number, which the next check rejects.
        int byteCount = units << 1;
        if (byteCount < 0) {
            throw new InvalidStateException("Invalid record count.");
        }
        // The full byteCount is consumed even when a terminator comes earlier, so the stream ends
        // just past the fixed-size field.
        byte[] buffer = super.readBytes(byteCount);
        int offset = 0;
        // stop at the first UTF-16 null character
        while (offset + 1 < buffer.length && ((buffer[offset] & 255) != 0 || (buffer[offset + 1] & 255) != 0)) {
            offset += 2;
        }

        // Example: the bytes 41 00 00 00 stop the scan at offset 2, so only the first unit is
        // decoded; if no null pair is found, offset reaches the buffer length and every byte is
        // decoded.
        return Encoding.getUnicodeEncoding().decodeBytes(buffer, 0, offset);
    }

    final FloatPoint[] readPoints() {
        return this.readPointList(super.readInt32());
    }

    final Color2 readColor() {
        // Masking with 255 maps each signed byte to the range 0..255.
        int red = super.readRawByte() & 255;
        int green = super.readRawByte() & 255;
        int blue = super.readRawByte() & 255;
        // The fourth byte is consumed to keep the four-byte color layout, but its value is
        // dropped.
        super.readRawByte();
        return new Color2(red, green, blue);
    }

    final FloatPoint readPoint() {
        int x = super.readInt32();
        int y = super.readInt32();
        return new FloatPoint(x, y);
    }

    /**
     * Six floats are read in the order m11, m12, m21, m22, dx, dy and passed to the matrix in that
     * same order.
     */
    final AffineMatrix readMatrix() {
        float m11 = this.readFloat();
        float m12 = this.readFloat();
        float m21 = this.readFloat();
        float m22 = this.readFloat();
        float dx = this.readFloat();
        float dy = this.readFloat();
        return new AffineMatrix(m11, m12, m21, m22, dx, dy);
    }

    final int[] readIndexArray(int pointCount) {
        checkCount(pointCount);
        List<Integer> values = new ArrayList<Integer>();
        int index = 0;
        while (index < pointCount) {
            // The cast sign-extends, so a stored 0xFFFF becomes -1, not 65535.
            values.add((int) super.readInt16());
            index++;
        }
        return toIntArray(values);
    }

    final int[] readFlags(int pointCount) {
        checkCount(pointCount);
        List<Integer> values = new ArrayList<Integer>();
        int index = 0;
        while (index < pointCount) {
            // Each flag is one unsigned byte in the range 0..255.
            values.add(super.readRawByte() & 255);
            index++;
        }
        return toIntArray(values);
    }
}
