package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.Rectangle2;

public final class RectArrayCodec
{
    public static void writeRects(final Rectangle2[] array, final BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; ++i) {
            binaryWriter.writeFloat(array[i].getLeft());
            binaryWriter.writeFloat(array[i].getTop());
            binaryWriter.writeFloat(array[i].getWidth());
            binaryWriter.writeFloat(array[i].getHeight());
        }
    }
    
    public static Rectangle2 readRect(final BinaryReader binaryReader) {
        return new Rectangle2(binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat());
    }
    
    public static void writeRect(final Rectangle2 rectangle2, final BinaryWriter binaryWriter) {
        binaryWriter.writeFloat(rectangle2.getLeft());
        binaryWriter.writeFloat(rectangle2.getTop());
        binaryWriter.writeFloat(rectangle2.getWidth());
        binaryWriter.writeFloat(rectangle2.getHeight());
    }
    
    public static Rectangle2[] readRects(final int n, final BinaryReader binaryReader) {
        final Rectangle2[] array = new Rectangle2[n];
        for (int i = 0; i < n; ++i) {
            final Rectangle2 rectangle2 = new Rectangle2(binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat());
            array[i] = rectangle2;
        }
        return array;
    }
}
