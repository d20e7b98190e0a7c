package app.forms.core.internal.common.compression;

import app.forms.core.errors.LabelB;
import app.forms.imaging.core.PixelStreamWrapper;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Raw deflate (RFC 1951) decoder over a stream, used by ZlibDecoder after it has read the zlib
 * header itself. It reads compressed bytes from the stream as it needs them; once the final block
 * is decoded it moves the stream back over the bytes it read past the deflate data, so that the
 * Adler-32 trailer which follows is the next thing read from the stream.
 */
final class InflateDecoder {
    private final PixelStreamWrapper input;
    private final byte[] chunk = new byte[4096];
    private Inflater inflater;
    /** Set once the bytes read past the end of the deflate data were given back to the stream. */
    private boolean rewound;

    InflateDecoder(PixelStreamWrapper input) {
        this.input = input;
    }

    /** Starts a new decoding of raw deflate data (no zlib header or trailer). */
    void open() {
        if (inflater != null) {
            inflater.end();
        }
        // true selects raw deflate, because ZlibDecoder handles the header and trailer itself.
        inflater = new Inflater(true);
        rewound = false;
    }

    /**
     * Decodes up to count bytes into buffer from offset and returns how many were written; fewer
     * when the deflate data or the stream ends first.
     */
    int decompress(byte[] buffer, int offset, int count) {
        int total = 0;
        try {
            while (total < count && !inflater.finished()) {
                if (inflater.needsInput()) {
                    // Reads in 4096-byte chunks, so the last chunk can run past the end of the
                    // deflate data.
                    int read = input.read(chunk, 0, chunk.length);
                    // If the stream ends before the final block, the short count is returned and
                    // isComplete stays false.
                    if (read <= 0) {
                        break;
                    }
                    inflater.setInput(chunk, 0, read);
                }
                int written = inflater.inflate(buffer, offset + total, count - total);
                total += written;
                // Without this check the loop would never end: the inflater yields nothing until a
                // dictionary is set.
                if (written == 0 && inflater.needsDictionary()) {
                    throw new LabelB("Preset dictionary not supported.");
                }
            }
        } catch (DataFormatException e) {
            // Corrupt data surfaces as LabelB carrying the inflater's message.
            throw new LabelB(e.getMessage());
        }
        // Done only once, so later calls after the end do not move the stream again.
        if (inflater.finished() && !rewound) {
            rewound = true;
            int unread = inflater.getRemaining();
            if (unread > 0) {
                // Example: 4096 bytes read, 4000 consumed, 96 unread; the stream steps back 96 so
                // the trailer comes next.
                input.seek(-unread, 1);
            }
        }
        return total;
    }

    /** True once the final deflate block has been decoded. */
    boolean isComplete() {
        return inflater.finished();
    }
}
