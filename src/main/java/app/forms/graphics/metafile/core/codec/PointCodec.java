/*
 * Converts Point2 values to and from a stream of 32-bit integers, storing each point as X followed
 * by Y with no count or separator. The read methods take the number of points, or a per-group
 * counts array, from the caller, so the counts used when writing must be known again when reading.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.drawing.Point2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public final class PointCodec {

    // Writes point coordinates in the order they appear.
    public static void writePoints(BinaryWriter writer, Point2[] points) {
        for (Point2 point : points) {
            writer.writeInt32(point.getCoordX());
            writer.writeInt32(point.getCoordY());
        }
    }

    public static Point2 readPoint(BinaryReader reader) {
        // Java evaluates arguments left to right, so the first integer becomes X and the second
        // becomes Y.
        return new Point2(reader.readInt32(), reader.readInt32());
    }

    // Writes a single point in X then Y order.
    public static void writePoint(BinaryWriter writer, Point2 point) {
        writer.writeInt32(point.getCoordX());
        writer.writeInt32(point.getCoordY());
    }

    // Reads the given number of points.
    public static Point2[] readPoints(int count, BinaryReader reader) {
        // A count of zero returns an empty array and reads nothing; a negative count throws
        // NegativeArraySizeException.
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            points[i] = new Point2(reader.readInt32(), reader.readInt32());
        }
        return points;
    }

    // Writes groups of points in sequence.
    public static void writePointGroups(BinaryWriter writer, Point2[][] groups) {
        // Group sizes are not written, so the groups flatten into one unbroken run of points.
        for (Point2[] group : groups) {
            for (Point2 point : group) {
                writer.writeInt32(point.getCoordX());
                writer.writeInt32(point.getCoordY());
            }
        }
    }

    // Reads grouped points based on counts array.
    public static Point2[][] readPointGroups(int[] counts, BinaryReader reader) {
        // For counts {2, 3}, this reads five points (ten integers) into arrays of length 2 and 3.
        Point2[][] groups = new Point2[counts.length][];

        for (int i = 0; i < counts.length; i++) {
            int count = counts[i];
            Point2[] points = new Point2[count];
            for (int j = 0; j < count; j++) {
                points[j] = new Point2(reader.readInt32(), reader.readInt32());
            }
            groups[i] = points;
        }
        return groups;
    }
}
