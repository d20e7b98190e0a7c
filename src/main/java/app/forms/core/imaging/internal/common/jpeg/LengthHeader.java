/*
 * Skips two bytes, then keeps the following unsigned 16-bit value as the length, consuming four
 * bytes in all.
 */
package app.forms.core.imaging.internal.common.jpeg;

public class LengthHeader {
    public int getLength() {
        return this.length;
    }

    private int length;

    public static LengthHeader read(JpegByteReader reader) {
        LengthHeader header = new LengthHeader();
        reader.skip(2);
        int[] lengthOut = new int[1];
        reader.readUShort(lengthOut);
        header.length = lengthOut[0];
        return header;
    }
}
