/*
 * Gives sequential access to a byte array with one byte per sample, starting at offset 0.
 * Subclasses override the same three methods to pack smaller samples into each byte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

public class ByteStream
{
    protected int offset;
    protected int width;
    protected int rowBytes;
    protected byte[] data;
    
    public ByteStream(final int width, final int rowBytes, final byte[] data) {
        this.width = width;
        this.rowBytes = rowBytes;
        this.data = data;
    }
    
    public void nextRow() {
        // This adds rowBytes on top of the bytes already consumed by this row's reads or writes.
        this.offset += this.rowBytes;
    }
    
    public byte readByte() {
        return this.data[this.offset++];
    }
    
    public void writeByte(final byte b) {
        this.data[this.offset++] = b;
    }
}
