/*
 * Stores two 4-bit samples per byte in the shared array. The first sample of each pair goes in the
 * high nibble and the second in the low nibble, and only the second advances the offset.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

// Reads and writes 4-bit samples, high nibble first.
public class NibbleStream extends ByteStream
{
    private boolean highNibble;
    
    public NibbleStream(final int width, final int rowBytes, final byte[] data) {
        super(width, rowBytes, data);
        this.highNibble = true;
    }
    
    @Override
    public void nextRow() {
        // An odd sample count in the row leaves the offset on a half-used byte, so one extra byte
        // is skipped.
        this.offset += ((!this.highNibble) ? (this.rowBytes + 1) : this.rowBytes);
        this.highNibble = true;
    }
    
    @Override
    public byte readByte() {
        byte b = this.data[this.offset];
        if (this.highNibble) {
            b = (byte)((b >> 4 & 0xF) & 0xFF);
        }
        else {
            b = (byte)((b & 0xF) & 0xFF);
            ++this.offset;
        }
        this.highNibble = !this.highNibble;
        return b;
    }
    
    @Override
    public void writeByte(final byte b) {
        if (this.highNibble) {
            // This overwrites the whole byte, clearing the low nibble before the next write ORs
            // into it; writing 0xA then 0x3 gives 0xA3.
            this.data[this.offset] = (byte)((b & 0xF) << 4 & 0xFF);
        }
        else {
            this.data[this.offset] = (byte)((b & 0xF | this.data[this.offset]) & 0xFF);
            ++this.offset;
        }
        this.highNibble = !this.highNibble;
    }
}
