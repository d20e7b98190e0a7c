/*
 * Uses the same layout as the float rectangle codec, but stores each of left, top, width and
 * height as a 16-bit integer. Values go through Conversions.floatToShort on write and come back
 * with readInt16. As with the other codec, arrays carry no count, so reads rely on a count from
 * the caller.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.FloatRectangle;

public final class TypedRectArrayCodec
{
    public static void writeRects(final FloatRectangle[] array, final BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; ++i) {
            // Each value is written as the result of floatToShort, and readers get that stored
            // value rather than the original float.
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getLeft()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getTop()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getWidth()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getHeight()));
        }
    }
    
    public static FloatRectangle readRect(final BinaryReader binaryReader) {
        return new FloatRectangle(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
    }
    
    public static void writeRect(final FloatRectangle rectangle2, final BinaryWriter binaryWriter) {
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getLeft()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getTop()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getWidth()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getHeight()));
    }
    
    public static FloatRectangle[] readRects(final int n, final BinaryReader binaryReader) {
        // The array comes from ArrayBase rather than from new, and the loop below is bounded by
        // its length. So the number of rectangles read follows the length of the array that this
        // call returns for n.
        final FloatRectangle[] array = (FloatRectangle[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatRectangle.class), n));
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FloatRectangle(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
        }
        return array;
    }
}
