/*
 * Carries the caller's input and output buffers, their positions and byte counters, and routes
 * work to an InflateState or a DeflateEngine, which read and advance these public fields directly.
 * A stream serves one direction: starting one while the other exists throws. The expected order is
 * an init call, repeated inflate or deflate calls while the caller refills input and drains
 * output, then the matching end call; inflate and deflate throw if their state was never created.
 */
package app.imaging.engine.image.raster.base.zlib;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ZStream {

    /**
     * Settings passed to DeflateEngine.initialize; initDeflate overwrites level and
     * initInflateWindow overwrites windowBits.
     */
    public int level = 6;
    public int windowBits = 15;
    public int strategy = 0;
    DeflateEngine deflateState;
    private InflateState inflateState;
    public long totalIn;
    public long totalOut;
    public String message;
    /**
     * Input is read from nextInIndex, availIn bytes of it; the engines advance both fields and
     * totalIn.
     */
    public byte[] inputBuffer;
    public int nextInIndex;
    public int availIn;
    /**
     * Output space left from nextOutIndex in outputBuffer; flushPending lowers it as it copies.
     */
    public int availOut;
    /**
     * Dictionary id published by InflateState when a header announces one.
     */
    long adler;
    public byte[] outputBuffer;
    public int nextOutIndex;

    /**
     * Refused once inflate state exists; otherwise creates the engine, applies nowrap, initializes
     * it with the stored level, windowBits and strategy and returns its result.
     */
    private int initDeflateEngine(final boolean nowrap) {
        if (this.inflateState != null) {
            throw new ZStreamException("You may not call InitializeDeflate() after calling InitializeInflate().");
        } else {
            this.deflateState = new DeflateEngine();
            this.deflateState.setup(nowrap);
            return this.deflateState.initialize(this, this.level, this.windowBits, this.strategy);
        }
    }

    /**
     * Delegates to the inflate state machine; flushCode is not passed on.
     */
    public final int inflate(final int flushCode) {
        if (this.inflateState == null) {
            throw new ZStreamException("No Inflate State!");
        } else {
            return this.inflateState.inflate();
        }
    }

    /**
     * Stores windowBits before checking it, then builds the inflate state and a block decoder with
     * a window of 1 << windowBits bytes, e.g. 15 gives 32768. The block decoder receives the
     * inflate state only when nowrap is true, the case in which that state reads a trailing
     * checksum. Only 8 to 15 is accepted; otherwise the state is ended and an exception thrown.
     */
    public final int initInflateWindow(final int windowBits, final boolean nowrap) {
        this.windowBits = windowBits;
        if (this.deflateState != null) {
            throw new ZStreamException("You may not call InitializeInflate() after calling InitializeDeflate().");
        } else {
            this.inflateState = new InflateState(nowrap);
            this.inflateState.stream = this;
            this.message = null;
            this.inflateState.blocks = null;
            if (windowBits >= 8 && windowBits <= 15) {
                this.inflateState.wbits = windowBits;
                this.inflateState.blocks = new InflateBlocks(this,
                        this.inflateState.isNowrap() ? this.inflateState : null, 1 << windowBits);
                this.inflateState.reset();
                return 0;
            } else {
                this.inflateState.end();
                throw new ZStreamException("Bad window size.");
            }
        }
    }

    /**
     * Uses the windowBits already stored, 15 unless changed.
     */
    public final int initInflate(final boolean nowrap) {
        return this.initInflateWindow(this.windowBits, nowrap);
    }

    public final int initDeflate(final int level, final boolean nowrap) {
        this.level = level;
        return this.initDeflateEngine(nowrap);
    }

    /**
     * Drops the deflate engine; afterwards deflate throws until initDeflate runs again.
     */
    public final int endDeflate() {
        if (this.deflateState == null) {
            throw new ZStreamException("No Deflate State!");
        } else {
            this.deflateState = null;
            return 0;
        }
    }

    /**
     * Copies as much pending compressed output as fits: len is the smaller of pendingCount and
     * availOut, so 10 pending bytes with availOut 4 copies 4, leaving pendingCount 6 and
     * pendingOut advanced by 4.
     */
    final void flushPending() {
        int len = this.deflateState.pendingCount;
        if (len > this.availOut) {
            len = this.availOut;
        }

        if (len != 0) {
            // Both the source and destination ranges must lie inside their arrays; otherwise the
            // pending state is inconsistent and an exception reports it.
            if (this.deflateState.pendingBuf.length > this.deflateState.pendingOut &&
                    this.outputBuffer.length > this.nextOutIndex &&
                    this.deflateState.pendingBuf.length >= this.deflateState.pendingOut + len &&
                    this.outputBuffer.length >= this.nextOutIndex + len) {
                System.arraycopy(this.deflateState.pendingBuf, this.deflateState.pendingOut, this.outputBuffer,
                        this.nextOutIndex, len);
                this.nextOutIndex += len;
                this.deflateState.pendingOut += len;
                this.totalOut += (long) len;
                this.availOut -= len;
                this.deflateState.pendingCount -= len;
                // Once everything pending is written, the read position returns to the start of
                // pendingBuf.
                if (this.deflateState.pendingCount == 0) {
                    this.deflateState.pendingOut = 0;
                }

            } else {
                throw new ZStreamException(StringUtils2.format("Invalid State. (pending.Length={0}, pendingCount={1})",
                        this.deflateState.pendingBuf.length, this.deflateState.pendingCount));
            }
        }
    }

    public final int deflate(final int flushCode) {
        if (this.deflateState == null) {
            throw new ZStreamException("No Deflate State!");
        } else {
            return this.deflateState.process(flushCode);
        }
    }

    /**
     * Frees the block decoder and forgets the inflate state, which also lets initDeflate run
     * afterwards.
     */
    public final int endInflate() {
        if (this.inflateState == null) {
            throw new ZStreamException("No Inflate State!");
        } else {
            this.inflateState.end();
            this.inflateState = null;
            return 0;
        }
    }


}
