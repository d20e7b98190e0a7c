/*
 * Holds the input and output windows of a deflate stream and hands the compression work to an
 * AuthParams state. That state is started with this stream and the current level. read drains
 * input into a buffer while keeping the totals and checksum up to date. flushPending moves bytes
 * from the state's pending buffer into the output window. end releases the state, after which
 * deflate and end throw.
 */
package app.forms.core.internal.common.compression;

import app.core.lib.engine.exceptions.PdfArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.engine.format.model.compression.Checksum;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ZStream {
    public long totalIn;
    public long totalOut;
    public byte[] inputBuffer;
    public int inputOffset;
    public int availIn;
    private long adler;
    public AuthParams state;
    private int compressionLevel = 6;
    public int windowBits = 15;
    public int strategy = 0;
    public byte[] outputBuffer;
    public int outputOffset;
    public int availOut;

    /**
     * Uses noWrap true and level 6, and throws if the state reports a nonzero start result.
     */
    public ZStream() {
        int ret = this.initState(true);
        if (ret != 0) {
            throw new PdfArgumentException("Cannot initialize for deflate.");
        }
    }

    private int initState(boolean noWrap) {
        this.state = new AuthParams();
        this.state.setup(noWrap);
        return this.state.start(this, this.compressionLevel);
    }

    /**
     * Copies at most count bytes, fewer if availIn is smaller. With availIn 100 and count 40, it
     * copies 40 and leaves availIn at 60. With no input left, it returns 0 and changes nothing.
     */
    public final int read(byte[] buffer, int offset, int count) {
        int numToCopy;
        if (0 != (count = (numToCopy = this.availIn) > count ? count : numToCopy)) {
            this.availIn -= count;
            if (this.state.needsChecksum()) {
                this.adler = Checksum.update(Conversions.toUnsignedLong(this.adler, 11), this.inputBuffer, this.inputOffset, count);
            }
            System.arraycopy(this.inputBuffer, this.inputOffset, buffer, offset, count);
            this.inputOffset += count;
            this.totalIn += (long)count;
        }
        return count;
    }

    /**
     * Builds a new state, so the old state and its pending bytes are no longer reachable through
     * this stream.
     */
    public final int init(int level, boolean nowrap) {
        this.compressionLevel = level;
        return this.initState(nowrap);
    }

    public final int deflate(boolean finish) {
        if (this.state == null) {
            throw new PdfArgumentException("No Deflate State!");
        }
        return this.state.process(finish);
    }

    public final void setAdler(long adler) {
        this.adler = adler;
    }

    public final long getAdler() {
        return this.adler;
    }

    public final void flushPending() {
        int len = this.state.pendingCount();
        int len2 = this.availOut;
        // Copies min(pendingCount, availOut). With 300 pending and 100 free, it moves 100 and
        // leaves pendingStart 100 ahead for the next flush.
        if (len > len2) {
            len = len2;
        }
        if (len == 0) {
            return;
        }
        // A copy that would fall outside either buffer is refused with an exception rather than
        // done in part.
        if (this.state.pendingBuffer().length > this.state.pendingStart() && this.outputBuffer.length > this.outputOffset && this.state.pendingBuffer().length >= this.state.pendingStart() + len && this.outputBuffer.length >= this.outputOffset + len) {
            System.arraycopy(this.state.pendingBuffer(), this.state.pendingStart(), this.outputBuffer, this.outputOffset, len);
            this.outputOffset += len;
            this.totalOut += (long)len;
            this.availOut -= len;
            this.state.setPendingCount(this.state.pendingCount() - len);
            if (this.state.pendingCount() == 0) {
                this.state.setPendingStart(0);
            } else {
                this.state.setPendingStart(this.state.pendingStart() + len);
            }
            return;
        }
        String msg = StringUtils2.format("Invalid State. (pending.Length={0}, pendingCount={1})", this.state.pendingBuffer().length, this.state.pendingCount());
        throw new PdfArgumentException(msg);
    }

    public final int end() {
        if (this.state == null) {
            throw new PdfArgumentException("No Deflate State!");
        }
        int ret = this.state.close();
        this.state = null;
        return ret;
    }
}
