package app.core.lib.imaging.codec.impl.regions;

/** One placement of a shape in a bilevel mask: its left and bottom edge and the shape's number. */
public class RegionRecord {
    private final int start;
    private final int end;
    private final int offset;

    public RegionRecord(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /** Left edge of the placed shape. */
    public int getStart() {
        return start;
    }

    /** Bottom edge of the placed shape. */
    public int getEnd() {
        return end;
    }

    /** Number of the shape in its RegionMap. */
    public int getOffset() {
        return offset;
    }
}
