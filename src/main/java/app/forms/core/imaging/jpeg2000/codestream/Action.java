package app.forms.core.imaging.jpeg2000.codestream;

/**
 * Read state RangeDecoder works on: the bytes, the segment's start and end, the next byte to
 * read, and the bits left in the current byte buffer.
 */
public class Action {
    private byte[] data;
    private int start;
    private int limit;
    private int position;
    private int buffer;
    private int bitCount;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBuffer() {
        return buffer;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public int getBitCount() {
        return bitCount;
    }

    public void setBitCount(int bitCount) {
        this.bitCount = bitCount;
    }
}
