package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Offset and source of a read position; the source can be set but is never read back here.
 */
public class StreamPosition {
    private long offset;
    private String source;

    /**
     * @return the offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }
}
