/*
 * Holds the 14-byte BMP file header fields and serializes them in order, either into a byte array
 * through BmpFileWriter's little-endian helpers or through a BinaryWriter.
 */
package app.forms.engine.core.impl.bitmap;

import app.forms.port.system.core.io.BinaryWriter;

public class BmpFileHeader {

    // "BM" in little-endian order
    private short signature = 0x4D42;
    private int fileSize;
    private short reserved1;
    private short reserved2;
    private int dataOffset;

    /**
     * Writes 14 bytes starting at pos[0] and leaves pos[0] just past them, so data must have that
     * much room from pos[0].
     */
    public final void write(byte[] data, int[] pos) {
        BmpFileWriter.putShort(data, pos, signature);
        BmpFileWriter.putInt(data, pos, fileSize);
        BmpFileWriter.putShort(data, pos, reserved1);
        BmpFileWriter.putShort(data, pos, reserved2);
        BmpFileWriter.putInt(data, pos, dataOffset);
    }

    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public final void writeTo(BinaryWriter w) {
        w.writeInt16Raw(signature);
        w.writeInt32(fileSize);
        w.writeInt16Raw(reserved1);
        w.writeInt16Raw(reserved2);
        w.writeInt32(dataOffset);
    }

    public final void setDataOffset(int pixelDataOffset) {
        this.dataOffset = pixelDataOffset;
    }
}
