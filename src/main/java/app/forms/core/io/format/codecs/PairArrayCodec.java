/*
 * Reads and writes FloatPoint values as pairs of 32-bit floats, X then Y, eight bytes per point,
 * with no header or count in the stream. A single-point write and an array write give the same
 * layout. So a written array can be read back with readPoints, or one point at a time with read.
 */
package app.forms.core.io.format.codecs;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;

public final class PairArrayCodec
{
    /**
     * Writes all points back to back. The caller must store the count separately so that
     * readPoints can be given n.
     */
    public static void write(final FloatPoint[] array, final BinaryWriter writer) {
        for (int i = 0; i < array.length; ++i) {
            writer.writeFloat(array[i].getX());
            writer.writeFloat(array[i].getY());
        }
    }
    
    /**
     * Java evaluates arguments from left to right, so X is read before Y.
     */
    public static FloatPoint read(final BinaryReader reader) {
        return new FloatPoint(reader.readFloat(), reader.readFloat());
    }
    
    public static void write(final FloatPoint floatPoint, final BinaryWriter writer) {
        writer.writeFloat(floatPoint.getX());
        writer.writeFloat(floatPoint.getY());
    }
    
    /**
     * Allocates n points and fills each one from two consecutive floats.
     */
    public static FloatPoint[] readPoints(final int n, final BinaryReader reader) {
        final FloatPoint[] array = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), n));
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FloatPoint(reader.readFloat(), reader.readFloat());
        }
        return array;
    }
    
    /**
     * Skips n points (n << 3 bytes, since each point is eight bytes) and then reads n2 - n points.
     * For n = 2 and n2 = 5 it moves 16 bytes ahead and reads 3 points, which is 24 bytes.
     */
    public static FloatPoint[] readTail(final int n, final int n2, final BinaryReader binaryReader) {
        final FloatPoint[] array = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), n2 - n));
        if (n > 0) {
            binaryReader.getBaseStream().seek(n << 3, 1);
        }
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FloatPoint(binaryReader.readFloat(), binaryReader.readFloat());
        }
        return array;
    }
}
