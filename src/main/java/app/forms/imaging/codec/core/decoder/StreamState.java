package app.forms.imaging.codec.core.decoder;

/**
 * Plain holder of decoder stream state; setters store values without checks, and arrays are kept
 * by reference.
 */
public class StreamState {

    private long size;
    private short flags;
    private int mode;

    /**
     * Blocks stays null until setBlocks is called; getBlocks returns that null.
     */
    private Packet[] blocks;

    private long offset;

    private byte[] data;
    private long length;

    private long total;
    private Insets handler;

    /**
     * Position and scale are declared together but set independently; scale keeps its constructor
     * default until setScale is called.
     */
    private long position, scale;
    private long mark;
    private long limit;

    private int width;
    private long seed;
    /**
     * The key array is stored by reference; later changes by the caller are visible here.
     */
    private byte[] keyBytes;
    private int count;

    public StreamState() {
        // Scale starts at 1 rather than 0, so a fresh state multiplies as identity if used as a
        // factor.
        this.scale = 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getSeed() {
        return seed;
    }

    public void setHandler(Insets handler) {
        this.handler = handler;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getScale() {
        return scale;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public int getWidth() {
        return width;
    }

    public long getOffset() {
        return offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Packet[] getBlocks() {
        return blocks;
    }

    public int getMode() {
        return mode;
    }

    public long getLength() {
        return length;
    }

    public long getLimit() {
        return limit;
    }

    public long getTotal() {
        return total;
    }

    public long getMark() {
        return mark;
    }

    public Insets getHandler() {
        return handler;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setBlocks(Packet[] blocks) {
        this.blocks = blocks;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getSize() {
        return size;
    }

    public long getPosition() {
        return position;
    }

    public byte[] getData() {
        return data;
    }

    public void setScale(long scale) {
        this.scale = scale;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
