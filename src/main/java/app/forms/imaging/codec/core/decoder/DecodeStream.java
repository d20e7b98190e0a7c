package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Wraps an AbstractStream and tracks available, consumed, marked and total byte counts; dispose
 * closes the handle.
 */
public class DecodeStream implements Disposable2 {

    /**
     * Available bytes to read
     */
    private long available;
    private byte[] buffer, tempBuf;
    private long total;
    private long consumed = 0;

    private long marked = 0;

    private AbstractStream handle;
    private int status;

    private long size;

    public DecodeStream(AbstractStream fs, long size) {
        int alignByte = 0;
        this.handle = fs;
        // The size is masked to its low 32 bits, so a negative input such as -1 becomes
        // 4294967295.
        this.size = 0xFFFFFFFFL & size;

        // The temp buffer uses the unmasked size argument, not the masked field.
        this.tempBuf = (byte[]) AllocatorFactory.forType(alignByte).allocateObject(byte.class, size);

        // A new stream starts in status 2; transfer treats status 4 as end reached.
        this.status = 2;
    }

    public long getPosition() {
        return handle != null ? handle.getLength() : 0;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setConsumed(long consumed) {
        this.consumed = consumed;
    }

    /**
     * Allocates a new buffer of maxread bytes in buffer[0] and reads into it from the handle.
     *
     * @return bytes read, or 4294967294 if nothing was read
     */
    public long refill(byte[][] buffer, long maxread) {
        int alignByte = 0;
        buffer[0] = (byte[]) AllocatorFactory.forType(alignByte).allocateObject(byte.class, maxread);

        // maxread is cast to int for the read, so values above Integer.MAX_VALUE wrap.
        long rlen = handle.read(buffer[0], 0, (int) maxread);
        if (rlen > 0) {
            return rlen;
        } else {
            // Nothing was read
            return 4294967294L;
        }
    }

    /**
     * Skips len bytes of src, seeking this object's handle, and adds the skipped count to src's total.
     *
     * @param src DecodeStream as the source
     * @param len Length bytes to transfer
     * @return Transferred bytes
     */
    public long transfer(DecodeStream src, long len) {
        long nTotal = 0, nRead = 0;
        // available is compared as an unsigned 32-bit value, so a negative stored value counts as
        // large.
        if (((src.available) & 0xFFFFFFFFL) >= len) {
            // Data available in the buffer; pass through
            src.consumed += len;

            // Seeks relative to the current position (origin 1) on this object's handle, not on
            // src.
            handle.seek(len, 1);

            nTotal += len;
            // The subtraction is masked back to 32 bits; with available 10 and len 4 the result is
            // 6.
            src.available = (src.available & 0xFFFFFFFFL) - (len & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        } else {
            if (src.status == 4) {
                // End reached; skip the remaining available bytes
                nTotal += src.available;
                src.consumed += src.available;

                handle.seek(src.available, 1);
                src.available = 0;
            } else {
                // Reached only when available is smaller than len and status is not 4.
                long fileBytes = (0xFFFFFFFFL & src.available);
                // Drop the available bytes and seek back to the mark
                if (fileBytes > 0) {
                    nTotal += src.available;
                    // Consumed is reset to the mark and the handle seeks there absolutely (origin
                    // 0).
                    src.consumed = src.marked;
                    handle.seek(src.consumed, 0);

                    // Only the bytes not already counted from available remain to be advanced;
                    // with len 10 and available 3, 7 remain.
                    len -= src.available;
                    src.available = 0L;
                }
                while (len > 0) {
                    nRead = src.advance(len);
                    // Advancing stops and status becomes 4 when the count equals the handle's
                    // length4 value.
                    if (nRead == src.handle.getLength()) {
                        src.status = 4;
                        break;
                    }
                    len -= nRead;
                    nTotal += nRead;
                }
            }
        }
        // src.total always grows by the counted bytes, whichever branch ran.
        src.total += nTotal;
        return nTotal;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public long getConsumed() {
        return consumed;
    }

    public void setMarked(long marked) {
        this.marked = marked;
    }

    public void setTempBuf(byte[] tempBuf) {
        this.tempBuf = tempBuf;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public byte[] getTempBuf() {
        return tempBuf;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public long getSize() {
        return size;
    }

    /**
     * Seeks forward cnt bytes relative to the current position without reading; returns -1 when
     * there is no handle.
     */
    public long advance(long cnt) {
        // Advance cnt bytes only
        if (handle != null) {
            handle.seek(cnt, 1);
            return cnt;
        }
        return -1L;
    }

    public long getMarked() {
        return marked;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAvailable() {
        return available;
    }

    @Override
    public void dispose() {
        if (null != handle) {
            handle.dispose();
        }
    }
}
