/*
 * Reads and writes point arrays as consecutive pairs of 16-bit integers, x before y, with no count
 * or length stored in the stream. Readers therefore need counts supplied from elsewhere, and
 * writers emit only coordinates. The single-array and nested-array methods use the same pair
 * layout, so nested arrays are just their sub-arrays laid end to end.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.drawing.Point2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public final class PairArrays {
    public static Point2[] readPairArray(int count, BinaryReader r) {
        Point2[] arr = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), count));
        for (int i = 0; i < arr.length; ++i) {
            // Java evaluates arguments left to right, so the first value read becomes x and the
            // second becomes y.
            arr[i] = new Point2(r.readInt16(), r.readInt16());
        }
        return arr;
    }

    public static void writePairs(BinaryWriter w, Point2[] pairs) {
        for (Point2 value : pairs) {
            // The cast keeps only the low 16 bits, so 70000 is written as 4464.
            w.writeInt16Raw((short) value.getCoordX());
            w.writeInt16Raw((short) value.getCoordY());
        }
    }

    public static void writePairArrays(BinaryWriter w, Point2[][] pairs) {
        // Sub-array lengths are not written, so reading back needs the same lengths passed to
        // readPairArrays.
        for (int i = 0; i < pairs.length; ++i) {
            for (int j = 0; j < pairs[i].length; ++j) {
                w.writeInt16Raw((short) pairs[i][j].getCoordX());
                w.writeInt16Raw((short) pairs[i][j].getCoordY());
            }
        }
    }

    public static Point2[][] readPairArrays(int[] counts, BinaryReader r) {
        Point2[][] result = new Point2[counts.length][];
        for (int i = 0; i < counts.length; ++i) {
            // Each sub-array takes its length from counts in order and consumes four bytes per
            // point.
            result[i] = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), counts[i]));
            for (int j = 0; j < result[i].length; ++j) {
                result[i][j] = new Point2(r.readInt16(), r.readInt16());
            }
        }
        return result;
    }
}
