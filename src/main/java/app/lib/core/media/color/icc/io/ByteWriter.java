/*
 * Writes integers to a PixelStreamWrapper by encoding each one into a reused scratch array with
 * the current ByteConverter, then writing only the leading 2 or 4 bytes of that array.
 */
package app.lib.core.media.color.icc.io;

import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.imaging.core.PixelStreamWrapper;

public class ByteWriter {
    private PixelStreamWrapper output;
    private ByteConverters.ByteConverter converter;
    /**
     * Scratch space reused by every write; each method writes only the bytes its type needs,
     * starting at index 0.
     */
    private byte[] buffer = new byte[8];

    public ByteWriter(PixelStreamWrapper output) {
        this.output = output;
        this.converter = ByteConverters.getCurrent();
    }


    public void writeInt32(int value) {
        converter.putInt(value, buffer, 0);
        this.output.write(buffer, 0, 4);
    }

    public void writeUInt16(int value) {
        converter.putUnsignedShort(value, buffer, 0);
        this.output.write(buffer, 0, 2);
    }

    /**
     * The low 32 bits of the value are written as 4 bytes in the converter's byte order.
     */
    public void writeUInt32(long u) {
        converter.putLong(u, buffer, 0);
        this.output.write(buffer, 0, 4);
    }
}
