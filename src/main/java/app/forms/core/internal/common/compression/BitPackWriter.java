/*
 * Packs variable-width codes into bytes, low bits first, and writes them to a FlushableByteWriter
 * as blocks that each start with a length byte and hold at most 255 data bytes. writeBits gathers
 * bits in bitBuffer and moves each whole byte into buffer after the reserved header bytes,
 * emitting the block whenever it fills. writeCode lets the base class handle the code, then
 * appends the end code and empties the buffer and any leftover partial byte. It then writes a
 * zero-length terminator block and flushes the writer.
 */
package app.forms.core.internal.common.compression;

import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Segmented;

public class BitPackWriter extends LzwEncoder2
{
    private int headerSize = 1;
    private final FlushableByteWriter bufferProcessor;
    private int bitBuffer;
    private int bitCount;
    private final byte[] buffer;
    private int bufferPos;
    private final int bufferLimit;
    
    public BitPackWriter(final FlushableByteWriter bufferProcessor, final int bitCode) {
        this(bufferProcessor, bitCode, 1, 0, 0, null, -1);
    }
    
    protected BitPackWriter(final FlushableByteWriter bufferProcessor, final int bitCode, final int headerSize, final int adaptiveBitWidth, final int adaptiveCodePeriod, final Segmented segmented, final int adaptiveEarlyChange) {
        super(bitCode, adaptiveBitWidth, adaptiveCodePeriod, segmented, adaptiveEarlyChange);
        if (bufferProcessor == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("bufferProcessor");
        }
        this.bufferProcessor = bufferProcessor;
        this.headerSize = headerSize;
        // The buffer holds headerSize reserved bytes followed by room for 255 payload bytes, so
        // bufferPos starts just past the header and bufferLimit marks the last usable slot plus
        // one.
        this.buffer = new byte[headerSize + 255];
        this.bufferLimit = (this.bufferPos = headerSize) + 255;
    }
    
    private void flushBitBuffer() {
        byte[] array;
        if (this.headerSize > 0) {
            // With a header, the leftover partial byte goes out as its own block: a length of 1
            // followed by the byte. The cast keeps only the low 8 bits of bitBuffer.
            array = new byte[] { 1, (byte)this.bitBuffer };
        }
        else {
            array = new byte[] { (byte)this.bitBuffer };
        }
        this.bufferProcessor.write(array, array.length);
    }
    
    protected void writeTerminator() {
        // A single zero byte is a block of length 0, which closes the block sequence.
        this.bufferProcessor.write(new byte[1], 1);
    }
    
    @Override
    public void writeCode(final int code) {
        super.writeCode(code);
        this.writeBits(this.getEndCode());
        // When bytes are buffered, they are written with the partial byte appended if there is
        // room. If the block is full, the partial byte is sent as a separate block. When nothing
        // is buffered, only pending bits are sent.
        if (this.bufferPos != this.headerSize) {
            if (this.bitCount == 0) {
                this.writeBlock(this.bufferPos - this.headerSize);
            }
            else if (this.bufferPos < this.bufferLimit) {
                this.buffer[this.bufferPos++] = (byte)this.bitBuffer;
                this.writeBlock(this.bufferPos - this.headerSize);
            }
            else {
                this.writeBlock(this.bufferPos - this.headerSize);
                this.flushBitBuffer();
            }
        }
        else if (this.bitCount != 0) {
            this.flushBitBuffer();
        }
        this.writeTerminator();
        this.bufferProcessor.flush();
    }
    
    @Override
    protected final void writeBits(int value) {
        // The masked value is placed above the bits already pending. For example, with 3 pending
        // bits and a 9-bit code, bitCount becomes 12, one byte is stored and 4 bits remain.
        value &= this.getCodeMask();
        this.bitBuffer |= value << this.bitCount;
        this.bitCount += this.getCodeBits();
        while (this.bitCount >= 8) {
            if (this.bufferPos < this.bufferLimit) {
                this.buffer[this.bufferPos++] = (byte)this.bitBuffer;
                this.bitBuffer >>= 8;
                this.bitCount -= 8;
            }
            else {
                // block is full: emit it and start a new one
                this.writeBlock(this.bufferPos - this.headerSize);
                // bitCount is left unchanged here, so the loop's next pass stores the pending byte
                // at the start of the fresh block.
                this.bufferPos = this.headerSize;
            }
        }
    }
    
    protected void writeBlock(final int length) {
        // buffer[0] receives the payload length, which stays within 255, so it fits as an unsigned
        // byte ahead of the length data bytes.
        this.buffer[0] = (byte)length;
        this.bufferProcessor.write(this.buffer, length + 1);
    }
}
