/*
 * Packs variable-width codes into a byte buffer, most significant bit first, and hands completed
 * bytes to a FlushableByteWriter. writeBits takes the width and value from a ContextTable and
 * advances bytePos (from BitBuffer) and bitsFree. Once fewer than three spare bytes remain, the
 * finished bytes are written out. finish writes only whole bytes, so a caller must call
 * alignToByte first to include a partly filled byte.
 */
package app.imaging.core.codecs.formats.raster.fax;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.imaging.drawing.FlushableByteWriter;

import java.util.Arrays;

public class BitOutputStream extends BitBuffer {
    private final FlushableByteWriter sink;
    private final byte[] buffer;
    private final int bufferSize;
    private int bitsFree;

    public BitOutputStream(FlushableByteWriter sink, int bufferSize) {
        this.bitsFree = 8;
        this.sink = sink;
        this.buffer = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, bufferSize);
        // The size comes from the allocated array rather than the argument, so the flush threshold
        // matches the real capacity.
        this.bufferSize = this.buffer.length;
    }

    private void flushBuffer() {
        if (this.bytePos > 0) {
            this.sink.write(this.buffer, this.bytePos);
            // When the last byte ended exactly, the whole buffer is cleared, because writes OR new
            // bits into bytes that must start at zero.
            if (this.bitsFree == 8) {
                Arrays.fill(this.buffer, (byte) 0);
            } else {
                // Keep the partially filled byte at the start of the buffer.
                this.buffer[0] = this.buffer[this.bytePos];
                // Clearing from index one keeps the carried bits and gives later OR writes zeroed
                // room.
                Arrays.fill(this.buffer, 1, this.buffer.length, (byte) 0);
            }
            this.bytePos = 0;
        }
    }

    public void finish() {
        flushBuffer();
        this.sink.flush();
    }

    public void writeBits(ContextTable ctx) {
        int count = ctx.getCount();
        int value = ctx.getScale();
        // Example: count 7, value 0x5B, bitsFree 3. The loop ORs 0x5B >> 4 = 5 into the current
        // byte. Then count becomes 4, and the final step writes 0xB << 4 = 0xB0 into the next
        // byte, leaving bitsFree 4.
        while (count > this.bitsFree) {
            byte[] buf = this.buffer;
            int pos = this.bytePos;
            buf[pos] = (byte) (((byte) (value >> (count - this.bitsFree))) | (buf[pos] & 0xff));
            count -= this.bitsFree;
            this.bytePos++;
            this.bitsFree = 8;
        }
        byte[] lastBuf = this.buffer;
        int lastPos = this.bytePos;
        lastBuf[lastPos] = (byte) (((byte) ((value & ((1 << count) - 1)) << (this.bitsFree - count))) | (lastBuf[lastPos] & 0xff));
        this.bitsFree -= count;
        if (this.bitsFree == 0) {
            this.bytePos++;
            this.bitsFree = 8;
        }
        // Checked after each write: once bytePos + 3 exceeds the capacity, the completed bytes go
        // to the sink.
        if (this.bytePos + 3 > this.bufferSize) {
            flushBuffer();
        }
    }

    /** Bits written into the buffer so far, the partly filled byte included. */
    public int getBitPosition() {
        // Example: bytePos 2 and bitsFree 5 give 16 + 8 - 5 = 19.
        return this.bytePos * 8 + 8 - this.bitsFree;
    }

    public void alignToByte() {
        // Skips the rest of a partial byte and leaves its unused low bits zero; an aligned stream
        // is left unchanged.
        if (this.bitsFree != 8) {
            this.bytePos++;
            this.bitsFree = 8;
        }
    }
}
