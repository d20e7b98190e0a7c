package lib.pdf.engine.core.filters;

public interface Decoder {

    /**
     * Returns the bytes stored under the filter for the given buffer (Flate compresses them, the
     * copy filter copies them); params carry filter-specific options.
     */
    byte[] decode(byte[] buffer, Object... params);
}
