package app.forms.imaging.codec.core.decoder;

/**
 * Stream positions of one tile part: where it starts, where its header ends and where it ends.
 */
public class OffsetRecord {
    private long start;
    private long headerEnd;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getHeaderEnd() {
        return headerEnd;
    }

    public void setHeaderEnd(long headerEnd) {
        this.headerEnd = headerEnd;
    }

    public long getEnd() {
        return end;
    }

    /**
     * addPacketIndexEntry sets only this field, so a record it creates keeps start and headerEnd
     * at 0.
     */
    public void setEnd(long end) {
        this.end = end;
    }
}
