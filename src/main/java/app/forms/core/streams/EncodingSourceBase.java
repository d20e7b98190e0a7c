/*
 * Decoding is lazy: data() runs readAll, inflate and unpredict once and caches the result, and
 * every later readInto, seek from the end or getLength serves from that array. The only state that
 * changes after decoding is position. inflate tries zlib first and raw deflate second. unpredict
 * then undoes the row predictor.
 */
package app.forms.core.streams;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Read-only stream of the Flate-decoded bytes of a source stream, with the PDF predictor of the
 * decode parameters undone (2 = TIFF, 10 and above = PNG row filters). The source is decoded in
 * full on the first read; a damaged or truncated source yields the bytes decoded before the damage.
 */
public class EncodingSourceBase extends AbstractStream {
    private final AbstractStream source;
    private final int predictor;
    private final int columns;
    private final int colors;
    private final int bits;
    private int mode;
    private byte[] data;
    private long position;

    public EncodingSourceBase(AbstractStream source, int predictor, int columns, int colors, int bits) {
        this.source = source;
        this.predictor = predictor;
        // Clamping to at least 1 keeps rowLength at 1 or more, so the row loops in unpredict
        // always advance.
        this.columns = Math.max(1, columns);
        this.colors = Math.max(1, colors);
        this.bits = Math.max(1, bits);
    }

    /** 1 decodes (the only mode FlateFilter uses). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    private byte[] data() {
        if (data == null) {
            // The first call drains the source in full; an empty decode result is still cached as
            // a non-null array.
            data = unpredict(inflate(readAll(source)));
        }
        return data;
    }

    private static byte[] readAll(AbstractStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        // A read of zero or fewer bytes ends the copy.
        while ((read = stream.readInto(chunk, 0, chunk.length)) > 0) {
            out.write(chunk, 0, read);
        }
        return out.toByteArray();
    }

    /** zlib data first; data without the zlib header is tried as raw deflate. */
    static byte[] inflate(byte[] input) {
        try {
            return inflate(input, false);
        } catch (DataFormatException e) {
            try {
                return inflate(input, true);
            } catch (DataFormatException e2) {
                return new byte[0];
            }
        }
    }

    private static byte[] inflate(byte[] input, boolean raw) throws DataFormatException {
        Inflater inflater = new Inflater(raw);
        // This is only a starting capacity of three times the input, at least 64; the buffer grows
        // as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, input.length * 3));
        try {
            inflater.setInput(input);
            byte[] chunk = new byte[8192];
            while (!inflater.finished()) {
                int n;
                try {
                    n = inflater.inflate(chunk);
                } catch (DataFormatException e) {
                    // Damage before any output rethrows so the caller can try the other format;
                    // later damage keeps the partial output.
                    if (out.size() == 0) {
                        throw e;
                    }
                    break; // keep what was decoded before the damage
                }
                if (n == 0) {
                    // When inflate returns 0 because input ran out or a preset dictionary is
                    // required, it would return 0 forever, so the loop stops.
                    if (inflater.needsInput() || inflater.needsDictionary()) {
                        break;
                    }
                }
                out.write(chunk, 0, n);
            }
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private byte[] unpredict(byte[] in) {
        // For 3 colors at 8 bits over 100 columns, bytesPerPixel is 3 and rowLength is 300; for 1
        // color at 1 bit over 10 columns, they are 1 and 2.
        int bytesPerPixel = Math.max(1, (colors * bits + 7) / 8);
        int rowLength = (columns * colors * bits + 7) / 8;
        if (predictor == 2) {
            // The TIFF predictor is undone only for 8-bit samples; other depths come back
            // unchanged.
            if (bits != 8) {
                return in;
            }
            byte[] out = in.clone();
            // Only full rows are decoded, in place, so each byte adds its already restored left
            // neighbour; row bytes 10, 5, 3 with bytesPerPixel 1 become 10, 15, 18.
            for (int row = 0; row + rowLength <= out.length; row += rowLength) {
                for (int i = bytesPerPixel; i < rowLength; i++) {
                    out[row + i] = (byte) (out[row + i] + out[row + i - bytesPerPixel]);
                }
            }
            return out;
        }
        if (predictor < 10) {
            return in;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        byte[] previous = new byte[rowLength];
        byte[] current = new byte[rowLength];
        int pos = 0;
        // Each PNG row is one filter byte followed by rowLength bytes. A short last row is
        // zero-padded for the arithmetic, and only its count bytes are written.
        while (pos < in.length) {
            int filter = in[pos++] & 0xFF;
            int count = Math.min(rowLength, in.length - pos);
            System.arraycopy(in, pos, current, 0, count);
            java.util.Arrays.fill(current, count, rowLength, (byte) 0);
            pos += count;
            for (int i = 0; i < rowLength; i++) {
                // previous starts as zeros, so the first row sees up as 0, and the first pixel of
                // a row sees left and upLeft as 0.
                int left = i >= bytesPerPixel ? current[i - bytesPerPixel] & 0xFF : 0;
                int up = previous[i] & 0xFF;
                int upLeft = i >= bytesPerPixel ? previous[i - bytesPerPixel] & 0xFF : 0;
                int raw = current[i] & 0xFF;
                switch (filter) {
                    case 1: raw += left; break;
                    case 2: raw += up; break;
                    case 3: raw += (left + up) / 2; break;
                    case 4: raw += paeth(left, up, upLeft); break;
                    default: break;
                }
                // The sum wraps modulo 256: a byte of 200 with left 100 under filter 1 gives 300,
                // stored as 44.
                current[i] = (byte) raw;
            }
            out.write(current, 0, count);
            // Swapping makes the row just decoded the previous row without copying; the old one is
            // overwritten next.
            byte[] t = previous;
            previous = current;
            current = t;
        }
        return out.toByteArray();
    }

    private static int paeth(int a, int b, int c) {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        // Ties favour a, then b: a=10, b=20, c=15 gives p=15 and distances 5, 5, 0, so c wins.
        if (pa <= pb && pa <= pc) {
            return a;
        }
        return pb <= pc ? b : c;
    }

    @Override
    public int readInto(byte[] buffer, int offset, int count) {
        byte[] d = data();
        // At or past the end, the method returns 0 rather than -1.
        if (position >= d.length) {
            return 0;
        }
        int n = (int) Math.min(count, d.length - position);
        System.arraycopy(d, (int) position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 1 is relative to position, 2 to the decoded length, anything else to 0. A
        // negative target clamps to 0, and a target past the end is allowed.
        long base = origin == 1 ? position : origin == 2 ? data().length : 0;
        position = Math.max(0, base + offset);
        return position;
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new UnsupportedOperationException("The decoded Flate stream is read-only.");
    }

    @Override
    public long getLength() {
        return data().length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        position = Math.max(0, value);
    }

    @Override
    public void setLength(long value) {
        throw new UnsupportedOperationException("The decoded Flate stream is read-only.");
    }
}
