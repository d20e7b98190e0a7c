/*
 * Turns a Java2D shape into two parallel arrays, command bytes and points, read from a
 * SmoothPath's path iterator. Each segment stores its PathIterator type code once per point, so
 * both arrays end up the same length. A close sets the high bit on the previous byte, and indices
 * marked on a SmoothPath get bit 5. Both buffers grow while iterating and are trimmed at the end.
 * copy gives a fully independent instance.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.media.imaging.core.math.SmoothPath;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class PathData implements Copyable {
    private FloatPoint[] points;
    private byte[] commands;

    public PathData(Shape shape) {
        SmoothPath path;
        HashSet<Integer> markedIndices;
        // A shape that is not a SmoothPath is wrapped in one and has no marked indices.
        if (shape instanceof SmoothPath) {
            path = (SmoothPath) shape;
            markedIndices = path.getMarkedIndices();
        } else {
            path = new SmoothPath(shape);
            markedIndices = new HashSet<>();
        }
        int byteCount = 0;
        int pointCount = 0;
        int initialCapacity = 20;
        byte[] segmentBytes = new byte[initialCapacity];
        float[] coords = new float[6];
        FloatPoint[] segmentPoints = new FloatPoint[initialCapacity];
        PathIterator iterator = path.pathIterator(null);
        while (!iterator.isDone()) {
            int segmentType = iterator.currentSegment(coords);
            // This check runs before every segment and leaves room for the largest one, a cubic's
            // three bytes. The buffer doubles until it passes 500, then grows by 500 at a time.
            // For example, 20 grows to 40, 80, 160, 320, 640, then 1140.
            if (byteCount + 3 >= segmentBytes.length) {
                segmentBytes = Arrays.copyOf(segmentBytes, segmentBytes.length + (segmentBytes.length > 500 ? 500 : segmentBytes.length));
            }
            // Points follow the same growth rule. The margin of 6 is above the three points a
            // cubic adds.
            if (pointCount + 6 >= segmentPoints.length) {
                segmentPoints = Arrays.copyOf(segmentPoints, segmentPoints.length + (segmentPoints.length > 500 ? 500 : segmentPoints.length));
            }
            // Codes 0 to 4 are PathIterator's move, line, quad, cubic and close. A quad writes its
            // code twice and a cubic three times, so byte i always describes point i.
            switch (segmentType) {
                case 0:
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
                    break;
                case 1:
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
                    break;
                case 2:
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
                    segmentPoints[pointCount++] = new FloatPoint(coords[2], coords[3]);
                    break;
                case 3:
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentBytes[byteCount++] = (byte) segmentType;
                    segmentPoints[pointCount++] = new FloatPoint(coords[0], coords[1]);
                    segmentPoints[pointCount++] = new FloatPoint(coords[2], coords[3]);
                    segmentPoints[pointCount++] = new FloatPoint(coords[4], coords[5]);
                    break;
                // For example, a move then a line store bytes 0 and 1. The close ORs 0x80 into the
                // 1, giving 129, which reads back as -127 in a signed byte.
                case 4:
                    // a close flags the previous segment byte
                    segmentBytes[byteCount - 1] = (byte) (segmentBytes[byteCount - 1] | 1 << 7);
                    break;
            }
            iterator.next();
        }
        // flag the marked segment bytes
        Iterator<Integer> indices = markedIndices.iterator();
        // Marked indices are positions in the command array, not segment numbers. Bit 5 (value 32)
        // is ORed into each one, so a closed, marked line byte becomes 1 | 128 | 32.
        while (indices.hasNext()) {
            int index = indices.next();
            segmentBytes[index] = (byte) (segmentBytes[index] | 1 << 5);
        }
        // Trimming to the counts drops the spare capacity and leaves both arrays the same length.
        setCommands(Arrays.copyOf(segmentBytes, byteCount));
        setPoints(Arrays.copyOf(segmentPoints, pointCount));
    }

    /**
     * Used by copy, this constructor stores the arrays as given.
     */
    private PathData(FloatPoint[] points, byte[] commands) {
        this.points = points;
        this.commands = commands;
    }

    /** A deep copy: new arrays and new points, so changes to the copy leave this one as it is. */
    public final Object copy() {
        FloatPoint[] pointsCopy = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // Null entries stay null instead of being copied.
            pointsCopy[i] = points[i] == null ? null : points[i].copy();
        }
        return new PathData(pointsCopy, commands.clone());
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in this instance.
     */
    public final FloatPoint[] getPoints() {
        return this.points;
    }

    public final void setCommands(byte[] bytes) {
        this.commands = bytes;
    }

    public final void setPoints(FloatPoint[] points) {
        this.points = points;
    }

    /**
     * Returns the stored command array itself, not a copy.
     */
    public final byte[] getCommands() {
        return this.commands;
    }
}
