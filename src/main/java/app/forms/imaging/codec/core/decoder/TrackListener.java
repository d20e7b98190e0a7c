package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;

/**
 * Index of one tile: its number, the entries recorded for it (items, count of used slots and
 * capacity of the array) and the positions of its tile parts (segments).
 */
public class TrackListener {
    private long index;
    /**
     * This is the number of filled slots at the start of items; slots from count on hold no
     * recorded entry.
     */
    private int count;
    /**
     * The capacity is kept beside items rather than read from items.length, so it must be set
     * again whenever a new items array is installed.
     */
    private long capacity;
    private StreamOptions[] items;
    private ResizableList<OffsetRecord> segments;

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public StreamOptions[] getItems() {
        return items;
    }

    public void setItems(StreamOptions[] items) {
        this.items = items;
    }

    public ResizableList<OffsetRecord> getSegments() {
        return segments;
    }

    public void setSegments(ResizableList<OffsetRecord> segments) {
        this.segments = segments;
    }

    /** Number of the tile this entry indexes. */
    private long tileNumber;
    /** Number of tile-parts the SOT markers announce, 0 while unknown. */
    private long partCount;
    /** Number of tile-part slots allocated in the segment list. */
    private long segmentCapacity;

    public void setTileNumber(long tileNumber) {
        this.tileNumber = tileNumber;
    }

    public void setPartCount(long partCount) {
        this.partCount = partCount;
    }

    public long getSegmentCapacity() {
        return segmentCapacity;
    }

    /**
     * This counts slots allocated in segments, which can be more than the tile parts recorded
     * there so far.
     */
    public void setSegmentCapacity(long segmentCapacity) {
        this.segmentCapacity = segmentCapacity;
    }
}
