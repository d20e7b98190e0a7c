package lib.pdf.engine.core.filters;

public interface Decoder {

    /**
     * Returns the decoded bytes for the given buffer; params carry filter-specific options.
     */
    byte[] decode(byte[] buffer, Object... params);
}
