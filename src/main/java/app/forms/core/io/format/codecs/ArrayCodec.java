/*
 * Converts FloatPoint arrays to and from a binary stream. In that stream each point is two 16-bit
 * integers, X then Y, so one point takes four bytes. The read methods build an array through
 * ArrayBase and fill it one point at a time from the reader. The write methods narrow each float
 * coordinate with Conversions.floatToShort before writing it.
 */
package app.forms.core.io.format.codecs;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;

public final class ArrayCodec
{
    /**
     * Returns the points from index n up to, but not including, n2. For n = 3 and n2 = 10 it moves
     * the stream ahead 3 << 2 = 12 bytes, which is three four-byte points, and then reads 7
     * points.
     */
    public static FloatPoint[] readArray(final int n, final int n2, final BinaryReader binaryReader) {
        final FloatPoint[] array = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), n2 - n));
        if (n > 0) {
            binaryReader.getBaseStream().seek(n << 2, 1);
        }
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FloatPoint(binaryReader.readInt16(), binaryReader.readInt16());
        }
        return array;
    }
    
    /**
     * A positive start index is not supported and throws NotImplementedException. Otherwise the
     * whole array is written from its first point.
     */
    public static void writeArrayChecked(final FloatPoint[] array, final int n, final BinaryWriter writer) {
        if (n > 0) {
            throw new NotImplementedException();
        }
        writeArray(array, writer);
    }
    
    /**
     * Writes X before Y for each point, the order the read methods expect. There is no count in
     * front of the points, so the reader must get the length some other way.
     */
    public static void writeArray(final FloatPoint[] array, final BinaryWriter writer) {
        for (int i = 0; i < array.length; ++i) {
            writer.writeInt16Raw(Conversions.floatToShort(array[i].getX()));
            writer.writeInt16Raw(Conversions.floatToShort(array[i].getY()));
        }
    }
    
    /**
     * Reads exactly n points from the current position, with no skip.
     */
    public static FloatPoint[] readArrayChecked(final int n, final BinaryReader binaryReader) {
        final FloatPoint[] array = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), n));
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FloatPoint(binaryReader.readInt16(), binaryReader.readInt16());
        }
        return array;
    }
}
