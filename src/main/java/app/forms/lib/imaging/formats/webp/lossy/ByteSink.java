package app.forms.lib.imaging.formats.webp.lossy;

import java.util.Arrays;

/**
 * Growing byte buffer the encoder writes a chunk's bytes into before it knows their total size.
 */
final class ByteSink {
    private byte[] data = new byte[64];
    private int count;

    /** Appends all of the given bytes, growing the buffer as needed. */
    void write(byte[] bytes) {
        if (count + bytes.length > data.length) {
            // Grows to double the size, or straight to the needed size when one write needs more:
            // with 64 bytes, count 60 and a 200-byte write, it grows to 260.
            data = Arrays.copyOf(data, Math.max(data.length * 2, count + bytes.length));
        }
        System.arraycopy(bytes, 0, data, count, bytes.length);
        count += bytes.length;
    }

    /** Number of bytes written so far. */
    long length() {
        return count;
    }

    /** A copy of the bytes written so far. */
    byte[] toByteArray() {
        return Arrays.copyOf(data, count);
    }
}
