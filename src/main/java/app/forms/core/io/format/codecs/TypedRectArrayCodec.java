package app.forms.core.io.format.codecs;

import app.imaging.engine.image.raster.base.ComponentLookup.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.Rectangle2;

public final class TypedRectArrayCodec
{
    public static void writeRects(final Rectangle2[] array, final BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; ++i) {
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getLeft()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getTop()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getWidth()));
            binaryWriter.writeInt16Raw(Conversions.floatToShort(array[i].getHeight()));
        }
    }
    
    public static Rectangle2 readRect(final BinaryReader binaryReader) {
        return new Rectangle2(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
    }
    
    public static void writeRect(final Rectangle2 rectangle2, final BinaryWriter binaryWriter) {
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getLeft()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getTop()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getWidth()));
        binaryWriter.writeInt16Raw(Conversions.floatToShort(rectangle2.getHeight()));
    }
    
    public static Rectangle2[] readRects(final int n, final BinaryReader binaryReader) {
        final Rectangle2[] array = (Rectangle2[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Rectangle2.class), n));
        for (int i = 0; i < array.length; ++i) {
            final Rectangle2 rectangle2 = new Rectangle2(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
            array[i] = rectangle2;
        }
        return array;
    }
}
