/*
 * Serializes FloatRectangle values as four floats each, in the order left, top, width, height,
 * either singly or as an array. Arrays carry no length prefix, so readRects needs the count from
 * the caller.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.drawing.FloatRectangle;

public final class RectArrayCodec
{
    public static void writeRects(final FloatRectangle[] array, final BinaryWriter binaryWriter) {
        for (int i = 0; i < array.length; ++i) {
            binaryWriter.writeFloat(array[i].getLeft());
            binaryWriter.writeFloat(array[i].getTop());
            binaryWriter.writeFloat(array[i].getWidth());
            binaryWriter.writeFloat(array[i].getHeight());
        }
    }
    
    public static FloatRectangle readRect(final BinaryReader binaryReader) {
        // Java evaluates constructor arguments left to right, so the four reads fill left, top,
        // width and height in the order they were written.
        return new FloatRectangle(binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat());
    }
    
    public static void writeRect(final FloatRectangle rectangle2, final BinaryWriter binaryWriter) {
        binaryWriter.writeFloat(rectangle2.getLeft());
        binaryWriter.writeFloat(rectangle2.getTop());
        binaryWriter.writeFloat(rectangle2.getWidth());
        binaryWriter.writeFloat(rectangle2.getHeight());
    }
    
    public static FloatRectangle[] readRects(final int n, final BinaryReader binaryReader) {
        // An n of 0 returns an empty array and reads nothing, and a negative n throws
        // NegativeArraySizeException.
        final FloatRectangle[] array = new FloatRectangle[n];
        for (int i = 0; i < n; ++i) {
            array[i] = new FloatRectangle(binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat(), binaryReader.readFloat());
        }
        return array;
    }
}
