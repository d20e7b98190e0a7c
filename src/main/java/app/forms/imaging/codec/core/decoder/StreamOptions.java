package app.forms.imaging.codec.core.decoder;

/**
 * One entry of a codestream index: the marker or tile-part code (flags), where it starts in the
 * stream (offset) and its length (limit).
 */
public class StreamOptions {
    private short flags;
    /**
     * The offset is a long so that positions past 2^31 bytes fit, while the limit is an int and
     * caps a single entry below 2^31 bytes.
     */
    private long offset;
    private int limit;

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
