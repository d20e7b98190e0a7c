package app.imaging.engine.image.raster.base.zlib;

import app.lib.core.engine.format.model.compression.Checksum;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The deflate block data of an inflate stream (RFC 1951), decoded by java.util.zip.Inflater from
 * the stream's input buffer into its output buffer. InflateState reads the zlib header and
 * trailer around it; when a check owner is given, the Adler-32 of the decoded bytes is kept for
 * the trailer to be compared against.
 */
final class InflateBlocks {

    private final ZStream stream;
    private final Object checkOwner;
    /**
     * Inflater(true) expects raw deflate data with no zlib header or checksum, which suits
     * InflateState reading those itself.
     */
    private Inflater inflater = new Inflater(true);
    /**
     * 1 is the Adler-32 value of no data.
     */
    private long check = 1L;

    /**
     * checkOwner is null when no checksum is wanted; windowSize is the window in bytes
     * (1 << windowBits), which java.util.zip.Inflater always holds at its largest, 32768.
     */
    InflateBlocks(ZStream stream, Object checkOwner, int windowSize) {
        this.stream = stream;
        this.checkOwner = checkOwner;
    }

    /**
     * Decodes what the input and output space permit. Returns 1 (Z_STREAM_END) after the final
     * block, -3 (Z_DATA_ERROR) on bad data with the stream's message set, 0 (Z_OK) when progress
     * was made, else r as given (the caller passes -5, Z_BUF_ERROR, before any progress).
     */
    final int process(int r) {
        ZStream z = this.stream;
        // Once the final block is done, every call returns 1 without touching input or output.
        if (this.inflater.finished()) {
            return 1;
        }
        int given = z.availIn;
        // All available input is offered each call, and what the Inflater leaves unread is
        // subtracted below.
        this.inflater.setInput(z.inputBuffer, z.nextInIndex, given);
        int written;
        try {
            written = this.inflater.inflate(z.outputBuffer, z.nextOutIndex, z.availOut);
        } catch (DataFormatException e) {
            z.message = e.getMessage();
            return -3;
        }
        // E.g. 100 bytes given with 12 remaining means 88 bytes consumed.
        int consumed = given - this.inflater.getRemaining();
        z.nextInIndex += consumed;
        z.availIn -= consumed;
        z.totalIn += (long) consumed;
        // The checksum covers the freshly written bytes, before nextOutIndex moves past them.
        if (this.checkOwner != null && written > 0) {
            this.check = Checksum.update(this.check, z.outputBuffer, z.nextOutIndex, written);
        }
        z.nextOutIndex += written;
        z.availOut -= written;
        z.totalOut += (long) written;
        if (this.inflater.finished()) {
            // Bytes after the deflate data (the trailer) are left in the stream's input.
            return 1;
        }
        // A stream that asks for a preset dictionary is reported as bad data.
        if (this.inflater.needsDictionary()) {
            z.message = "need dictionary";
            return -3;
        }
        // r comes back only when nothing moved, so the caller can tell a stall from progress.
        return consumed > 0 || written > 0 ? 0 : r;
    }

    /**
     * Starts a new block sequence and returns the check value of the one before it (1 when no
     * checksum is kept or nothing was decoded).
     */
    final long reset() {
        long previous = this.check;
        // The Inflater is reused for the next sequence, and the check restarts at 1.
        this.inflater.reset();
        this.check = 1L;
        return previous;
    }

    /**
     * Releases the Inflater's native resources, so no call may follow.
     */
    final void free() {
        this.inflater.end();
    }
}
