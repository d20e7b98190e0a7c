package app.forms.imaging.engine.core.stream;

import java.util.zip.Adler32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the deflate blocks (RFC 1951) between the zlib header and trailer that InflateState
 * reads itself. The input is taken from the stream as far as the decoder consumes it, so once the
 * final block is done the stream's next input byte is the first trailer byte. When a check owner
 * is given, the Adler-32 (RFC 1950) of the output is kept, for the trailer comparison.
 */
final class InflateBlocks {
    private final ZStream stream;
    /** Non-null when the output is checksummed. */
    private final InflateState checkOwner;
    private final Adler32 check = new Adler32();
    /** The raw deflate decoder; it holds the Huffman trees of the current block. */
    Inflater tree;
    /** Input bytes copied out of the stream's buffer for the decoder, at most a window at a time. */
    byte[] work;

    InflateBlocks(ZStream stream, InflateState checkOwner, int windowSize) {
        this.stream = stream;
        this.checkOwner = checkOwner;
        // The decoder sees raw deflate data only, because InflateState reads the zlib header and
        // trailer itself.
        this.tree = new Inflater(true);
        this.work = new byte[windowSize];
        reset(null);
    }

    /**
     * Starts over at the first block. The Adler-32 of the output so far is first stored in
     * checkValue[0] when checkValue is given; the running check then starts again at 1.
     */
    void reset(long[] checkValue) {
        if (checkValue != null) {
            // Taken before the reset below, which sets the running value back to 1.
            checkValue[0] = check.getValue();
        }
        tree.reset();
        check.reset();
        if (checkOwner != null) {
            // A fresh Adler-32 is 1, so the stream's checksum restarts at 1.
            stream.checksum = check.getValue();
        }
    }

    /**
     * Decodes as far as the input and the free output allow. Returns 1 once the final block is
     * decoded, -3 on malformed data (the reason is in the stream message), 0 when some input was
     * used or output made, and otherwise r unchanged.
     */
    int process(int r) {
        boolean progress = false;
        while (!tree.finished()) {
            // The input is a ByteArray, so bytes are copied one by one into work, at most a window
            // per pass.
            int given = Math.min(stream.getAvailIn(), work.length);
            for (int i = 0; i < given; i++) {
                work[i] = stream.getInputBuffer().getByte(stream.getNextInIndex() + i);
            }
            // Bytes the decoder left unused in the last pass were never taken from the stream, so
            // they are copied and given again here.
            tree.setInput(work, 0, given);
            int written;
            try {
                written = tree.inflate(stream.outputBuffer, stream.nextOutIndex, stream.availOut);
            } catch (DataFormatException e) {
                stream.setMessage(e.getMessage());
                return -3;
            }
            // Raw deflate data never names a dictionary, so a request is reported as malformed.
            if (tree.needsDictionary()) {
                stream.setMessage("invalid block type");
                return -3;
            }
            // Only consumed bytes leave the stream, so after the final block its next byte is the
            // first trailer byte.
            int used = given - tree.getRemaining();
            stream.setNextInIndex(stream.getNextInIndex() + used);
            stream.setAvailIn(stream.getAvailIn() - used);
            stream.setTotalIn(stream.getTotalIn() + used);
            if (checkOwner != null) {
                // Updated over just this pass's bytes, before nextOutIndex moves past them.
                check.update(stream.outputBuffer, stream.nextOutIndex, written);
                stream.checksum = check.getValue();
            }
            stream.nextOutIndex += written;
            stream.availOut -= written;
            stream.setTotalOut(stream.getTotalOut() + written);
            // No input used and no output made: the input is exhausted or the output is full, so
            // stop and let the caller refill.
            if (used == 0 && written == 0) {
                break;
            }
            progress = true;
        }
        if (tree.finished()) {
            return 1;
        }
        // r comes back unchanged when nothing moved, so the caller's own status is kept.
        return progress ? 0 : r;
    }
}
