/*
 * Adapts java.util.zip.Deflater to a zlib-style stream. setup fixes the wrap mode and must come
 * before start, because the mode is read only when the deflater is built. start binds a ZStream
 * and makes a new deflater. process then pulls the stream's input into the deflater, deflates into
 * a fixed pending buffer and asks the stream to flush that buffer to its output. pendingStart and
 * pendingCount mark the compressed bytes not yet handed on; they are read and set through the
 * accessors. close ends the deflater.
 */
package app.forms.core.internal.common.compression;

import java.util.zip.Deflater;

/**
 * The deflate state behind a ZStream, in zlib's manner: process takes the stream's pending input,
 * compresses it into the pending buffer and moves as much of that as fits into the stream's
 * output. Compression itself is done by java.util.zip.Deflater (zlib wrapped or raw).
 */
public final class AuthParams {
    /**
     * Leaves 64 KiB of room for compressed bytes that are waiting for output space.
     */
    private static final int PENDING_SIZE = 1 << 16;

    private boolean noWrap;
    private Deflater deflater;
    private ZStream stream;
    private final byte[] pending = new byte[PENDING_SIZE];
    private int pendingStart;
    private int pendingCount;

    /** noWrap true gives raw deflate data, false a zlib header and Adler-32 trailer. */
    void setup(boolean noWrap) {
        this.noWrap = noWrap;
    }

    /** Binds the state to the stream and starts compression at the level; returns 0 (Z_OK). */
    int start(ZStream z, int level) {
        this.stream = z;
        // A repeated start ends the previous deflater so its native resources are released before
        // it is replaced.
        if (this.deflater != null) {
            this.deflater.end();
        }
        this.deflater = new Deflater(level, this.noWrap);
        // zlib's strategy codes (0 default, 1 filtered, 2 Huffman only) are Deflater's too.
        if (z.strategy >= 0 && z.strategy <= 2) {
            this.deflater.setStrategy(z.strategy);
        }
        z.totalIn = 0;
        z.totalOut = 0;
        // 1 is the defined starting value of an Adler-32 checksum.
        z.setAdler(1L);
        this.pendingStart = 0;
        this.pendingCount = 0;
        return 0;
    }

    /** Wrapped (zlib) streams keep the Adler-32 of their input up to date as it is read. */
    boolean needsChecksum() {
        return !this.noWrap;
    }

    /**
     * Compresses the available input; with finish the stream is completed. Returns 1 (Z_STREAM_END)
     * once all compressed data has been handed to the output, else 0 (Z_OK): the caller then gives
     * more output space or more input.
     */
    int process(boolean finish) {
        ZStream z = this.stream;
        // Bytes left over from the last call go out first. If the output is still full, nothing
        // new is compressed and 0 is returned.
        if (this.pendingCount > 0) {
            z.flushPending();
            if (z.availOut == 0) {
                return 0;
            }
        }
        while (!this.deflater.finished() || this.pendingCount > 0) {
            if (z.availIn > 0 && this.deflater.needsInput()) {
                // Input is taken from the stream only after the deflater has used up everything
                // given earlier, because setInput replaces any unread input.
                byte[] input = new byte[z.availIn];
                int read = z.read(input, 0, input.length);
                if (read > 0) {
                    this.deflater.setInput(input, 0, read);
                }
            }
            // Finish is signalled only after every input byte has been moved from the stream.
            if (finish && z.availIn == 0) {
                this.deflater.finish();
            }
            int end = this.pendingStart + this.pendingCount;
            int produced = 0;
            // Deflating writes just past the unsent bytes. If those bytes already reach the
            // buffer's end, this pass only flushes.
            if (end < this.pending.length && !this.deflater.finished()) {
                produced = this.deflater.deflate(this.pending, end, this.pending.length - end, Deflater.NO_FLUSH);
                this.pendingCount += produced;
            }
            z.flushPending();
            if (z.availOut == 0) {
                break;
            }
            // For example, with finish false, no new output, nothing pending and no input left,
            // another pass would only repeat itself, so the loop stops.
            if (produced == 0 && this.pendingCount == 0 && !this.deflater.finished() && z.availIn == 0) {
                // Everything given so far is inside the deflater; it needs more input (or finish).
                break;
            }
        }
        return this.deflater.finished() && this.pendingCount == 0 ? 1 : 0;
    }

    byte[] pendingBuffer() {
        return this.pending;
    }

    int pendingStart() {
        return this.pendingStart;
    }

    void setPendingStart(int value) {
        this.pendingStart = value;
    }

    int pendingCount() {
        return this.pendingCount;
    }

    void setPendingCount(int value) {
        this.pendingCount = value;
    }

    /** Releases the deflater; returns 0 (Z_OK). */
    int close() {
        if (this.deflater != null) {
            this.deflater.end();
            this.deflater = null;
        }
        return 0;
    }
}
