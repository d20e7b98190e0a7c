package lib.assets.format.core.io.binary.values;

import java.util.Arrays;

/**
 * An immutable run of bytes compared by content: two sources with the same bytes are equal and
 * hash alike, so a digest wrapped in one can key a cache.
 */
public final class ByteSource {
    private final byte[] bytes;

    public ByteSource(byte[] bytes) {
        // The bytes are copied in, so changing the caller's array afterwards cannot change the
        // hash of a source that already keys a map. A null array throws NullPointerException here.
        this.bytes = bytes.clone();
    }

    public byte[] toArray() {
        // Hands out a copy, so a caller cannot change the content after the equality check.
        return bytes.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteSource && Arrays.equals(bytes, ((ByteSource) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
