/*
 * Stores one sample per bit in the shared byte array. It keeps ByteStream's offset as the byte
 * position and adds a bit position that runs from 7 down to 0, after which the offset steps to the
 * next byte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

// Reads and writes 1-bit samples, most significant bit first.
public class BitStream extends ByteStream
{
    private int bitIndex;
    
    public BitStream(final int width, final int rowBytes, final byte[] data) {
        super(width, rowBytes, data);
        this.bitIndex = 7;
    }
    
    @Override
    public void nextRow() {
        this.bitIndex = 7;
        // A width that is not a multiple of 8 leaves a partial byte, so width 10 adds rowBytes + 1
        // while width 16 adds rowBytes.
        this.offset += ((this.width % 8 == 0) ? this.rowBytes : (this.rowBytes + 1));
    }
    
    @Override
    public byte readByte() {
        byte b = this.data[this.offset];
        // Masking with 1 after the shift keeps only the chosen bit, so sign extension of a
        // negative byte never reaches the result.
        b = (byte)((b >> this.bitIndex & 0x1) & 0xFF);
        --this.bitIndex;
        if (this.bitIndex == -1) {
            this.bitIndex = 7;
            ++this.offset;
        }
        return b;
    }
    
    @Override
    public void writeByte(final byte b) {
        // The bit is ORed in, so bits already set in the target byte stay set.
        this.data[this.offset] = (byte)((b << this.bitIndex | this.data[this.offset]) & 0xFF);
        --this.bitIndex;
        if (this.bitIndex == -1) {
            this.bitIndex = 7;
            ++this.offset;
        }
    }
}
