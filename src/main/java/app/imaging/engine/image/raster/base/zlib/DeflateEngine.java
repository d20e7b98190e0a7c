/*
 * initialize binds the engine to a ZStream and builds a fresh deflater; it must come before
 * process or pull, and setup must come before initialize, which reads nowrap. process first sends
 * pendingBuf bytes left from an earlier call. It then lets the deflater fill pendingBuf again and
 * again, hands each fill to the stream through flushPending, and finally gives unread input back
 * to the stream. Between calls, pendingOut and pendingCount describe the part of pendingBuf not
 * yet sent.
 */
package app.imaging.engine.image.raster.base.zlib;

/**
 * The deflate state behind a ZStream. The compressing itself is done by the tree's zlib-style
 * deflater (app.forms.core.internal.common.compression.ZStream and its state): process pulls the
 * stream's input into it, lets it write into pendingBuf and hands as much of that as fits to the
 * stream's output through ZStream.flushPending.
 */
final class DeflateEngine {

    /** Something input can be pulled from, a given most count of bytes at a time. */
    interface DeflateSource {
        int pull(int count);
    }

    /**
     * 1 << 16 is a 65536-byte buffer per deflate round.
     */
    private static final int PENDING_SIZE = 1 << 16;
    /** zlib's Z_FINISH flush code. */
    private static final int FINISH = 4;

    byte[] pendingBuf = new byte[PENDING_SIZE];
    /**
     * Start of the unsent bytes in pendingBuf; process resets it to 0 after each round.
     */
    int pendingOut;
    /**
     * Count of unsent bytes; a non-zero value at the start of process means output ran out last
     * time.
     */
    int pendingCount;

    private boolean nowrap;
    private ZStream stream;
    private app.forms.core.internal.common.compression.ZStream deflater;
    /**
     * Made once per engine; process pulls input only through it.
     */
    private final DeflateSource source = new ChecksumAdapter(this);

    final void setup(boolean nowrap) {
        this.nowrap = nowrap;
    }

    /**
     * Binds the state to the stream and starts compression; returns 0 (Z_OK). As in InflateState,
     * nowrap true is the wrapped form here (zlib header and Adler-32 trailer), so the deflater is
     * asked for raw data when it is false.
     */
    final int initialize(ZStream z, int level, int windowBits, int strategy) {
        this.stream = z;
        this.deflater = new app.forms.core.internal.common.compression.ZStream();
        this.deflater.windowBits = windowBits;
        this.deflater.strategy = strategy;
        // Counters start at zero, so the totals cover only this stream.
        z.totalIn = 0L;
        z.totalOut = 0L;
        z.message = null;
        this.pendingOut = 0;
        this.pendingCount = 0;
        int ret = this.deflater.init(level, !this.nowrap);
        // Copied right away, so the stream has the deflater's starting checksum before any data.
        z.adler = this.deflater.getAdler();
        return ret;
    }

    /**
     * Takes at most count bytes of the stream's input over to the deflater (which checksums them
     * as it reads them) and returns how many were taken.
     */
    final int pull(int count) {
        ZStream z = this.stream;
        // Capped by the available input. Example: count 100 with availIn 30 takes 30 and moves
        // nextInIndex on by 30.
        int n = Math.min(count, z.availIn);
        // The deflater reads straight from the stream's array at its current index; nothing is
        // copied.
        this.deflater.inputBuffer = z.inputBuffer;
        this.deflater.inputOffset = z.nextInIndex;
        this.deflater.availIn = n;
        z.nextInIndex += n;
        z.availIn -= n;
        z.totalIn += (long) n;
        return n;
    }

    /**
     * Compresses the available input; flush code 4 (Z_FINISH) completes the stream. Returns 1
     * (Z_STREAM_END) once all compressed data has reached the output, else 0 (Z_OK): the caller
     * then gives more output space or more input.
     */
    final int process(int flushCode) {
        ZStream z = this.stream;
        if (this.pendingCount > 0) {
            z.flushPending();
            // Output is still full after sending the leftovers, so no new compression is done on
            // this call.
            if (z.availOut == 0) {
                return 0;
            }
        }
        this.source.pull(z.availIn);
        // Any flush code other than 4 compresses without ending the stream.
        boolean finish = flushCode == FINISH;
        int ret;
        do {
            // The pending buffer is empty here: either it was already, or flushPending emptied it.
            this.deflater.outputBuffer = this.pendingBuf;
            this.deflater.outputOffset = 0;
            // Each round may fill the whole buffer from its start; outputOffset afterwards is the
            // number of bytes produced.
            this.deflater.availOut = this.pendingBuf.length;
            ret = this.deflater.deflate(finish);
            // Refreshed after every round, so the stream's checksum follows the input read so far.
            z.adler = this.deflater.getAdler();
            this.pendingOut = 0;
            this.pendingCount = this.deflater.outputOffset;
            z.flushPending();
            // A full pending buffer means the deflater may hold more; go on while the output has
            // room.
        } while (ret == 0 && this.deflater.availOut == 0 && z.availOut > 0);
        // Input the deflater has not read yet goes back to the stream, so the next call pulls it
        // again instead of replacing it.
        int unread = this.deflater.availIn;
        this.deflater.availIn = 0;
        z.nextInIndex -= unread;
        z.availIn += unread;
        // totalIn shrinks too, so it counts only consumed bytes. Example: 100 pulled and 70 read
        // gives unread 30, and nextInIndex moves back 30.
        z.totalIn -= (long) unread;
        // End of stream is reported only when nothing is left unsent; otherwise 0, and the next
        // call sends the rest at the top.
        return ret == 1 && this.pendingCount == 0 ? 1 : 0;
    }
}
