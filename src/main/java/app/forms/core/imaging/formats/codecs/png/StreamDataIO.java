/*
 * Wraps a stream with big-endian 32-bit and 16-bit readers and a 32-bit writer, all built on the
 * inherited read and write methods.
 */
package app.forms.core.imaging.formats.codecs.png;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.TypeException;

public class StreamDataIO extends PixelStreamWrapper {
    public StreamDataIO(AbstractStream baseStream) {
        super(baseStream);
    }

    // Reads a big-endian 32-bit value.
    public int readInt() {
        byte[] buffer = new byte[4];
        // A single read returning fewer than 4 bytes throws TypeException. Bytes 00 00 01 02 give
        // 258, and a first byte of 128 or more yields a negative int.
        if (this.read(buffer, 0, 4) < 4) {
            throw new TypeException("Could not read data.");
        } else {
            return (buffer[0] & 255) << 24 | (buffer[1] & 255) << 16 | (buffer[2] & 255) << 8 | buffer[3] & 255;
        }
    }

    // Reads a big-endian unsigned 16-bit value.
    public int readShort() {
        byte[] buffer = new byte[2];
        if (this.read(buffer, 0, 2) < 2) {
            throw new TypeException("Could not read data.");
        } else {
            return (buffer[0] & 255) << 8 | buffer[1] & 255;
        }
    }

    // Writes the low 32 bits of the value in big-endian order.
    public void writeInt(long value) {
        // Bits above the low 32 are dropped, so 4294967297 writes 00 00 00 01.
        byte[] buffer = new byte[]{(byte)((int)(value >> 24 & 255L)), (byte)((int)(value >> 16 & 255L)), (byte)((int)(value >> 8 & 255L)), (byte)((int)(value & 255L))};
        this.write(buffer, 0, 4);
    }
}
