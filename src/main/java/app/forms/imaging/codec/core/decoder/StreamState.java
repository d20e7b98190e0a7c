/*
 * Holds mutable per-stream values: tile origins, sizes and column/row counts, the total, mark,
 * limit and seed counters, a mode and capability word, packet blocks, raw data, key bytes and the
 * gathered PPM header buffers. It does nothing beyond field access. Setters store values as given,
 * and arrays by reference. Nothing here keeps one field consistent with another, so a caller that
 * changes a tile size must update the counts and origins itself.
 */
package app.forms.imaging.codec.core.decoder;

public class StreamState {

    private long tileOriginY;
    private short capabilities;
    private int mode;

    /**
     * The packet array is held by reference: getBlocks returns the same array that setBlocks
     * received, so a change to an element made through any holder is seen by all.
     */
    private Packet[] blocks;

    private long tileOriginX;

    /**
     * The data bytes are likewise shared by reference with whoever set them.
     */
    private byte[] data;
    private long tileHeight;

    private long total;
    private Insets handler;

    /**
     * Tile width and scale are declared together but set independently; scale keeps its constructor
     * default until setScale is called.
     */
    private long tileWidth, scale;
    /**
     * mark and limit are plain values; nothing here checks that mark is at most limit or that
     * total stays between them.
     */
    private long mark;
    private long limit;

    /**
     * Tile column and row counts are ints while origins and sizes are longs, and no code here
     * derives either one from the other.
     */
    private int tileColumns;
    private long seed;
    private byte[] keyBytes;
    private int tileRows;

    /**
     * Only scale gets a non-zero default (1); every other field starts at zero or null until its
     * setter runs.
     */
    public StreamState() {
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

    public void setTileColumns(int tileColumns) {
        this.tileColumns = tileColumns;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setTileOriginX(long tileOriginX) {
        this.tileOriginX = tileOriginX;
    }

    public long getScale() {
        return scale;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCapabilities(short capabilities) {
        this.capabilities = capabilities;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public int getTileRows() {
        return tileRows;
    }

    public int getTileColumns() {
        return tileColumns;
    }

    public long getTileOriginX() {
        return tileOriginX;
    }

    public void setTileRows(int tileRows) {
        this.tileRows = tileRows;
    }

    public Packet[] getBlocks() {
        return blocks;
    }

    public int getMode() {
        return mode;
    }

    public long getTileHeight() {
        return tileHeight;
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

    public void setTileWidth(long tileWidth) {
        this.tileWidth = tileWidth;
    }

    public void setTileOriginY(long tileOriginY) {
        this.tileOriginY = tileOriginY;
    }

    public void setBlocks(Packet[] blocks) {
        this.blocks = blocks;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTileOriginY() {
        return tileOriginY;
    }

    public long getTileWidth() {
        return tileWidth;
    }

    public byte[] getData() {
        return data;
    }

    public void setScale(long scale) {
        this.scale = scale;
    }

    public void setTileHeight(long tileHeight) {
        this.tileHeight = tileHeight;
    }

    /**
     * PPM (packed packet headers, main header) state: whether PPM markers were seen, the gathered
     * header bytes and the start of that buffer, its length, how many bytes are stored so far and
     * where the next chunk is written.
     */
    private long ppmPresent;
    private byte[] ppmData;
    private byte[] ppmDataStart;
    private long ppmLength;
    private long ppmStore;
    /**
     * Unlike the long PPM counters, the write offset is an int, so it ranges only as far as a
     * single Java array index can.
     */
    private int ppmDataOffset;

    public long getPpmPresent() {
        return ppmPresent;
    }

    public void setPpmPresent(long ppmPresent) {
        this.ppmPresent = ppmPresent;
    }

    public byte[] getPpmData() {
        return ppmData;
    }

    public void setPpmData(byte[] ppmData) {
        this.ppmData = ppmData;
    }

    public byte[] getPpmDataStart() {
        return ppmDataStart;
    }

    public void setPpmDataStart(byte[] ppmDataStart) {
        this.ppmDataStart = ppmDataStart;
    }

    public long getPpmLength() {
        return ppmLength;
    }

    public void setPpmLength(long ppmLength) {
        this.ppmLength = ppmLength;
    }

    public long getPpmStore() {
        return ppmStore;
    }

    public void setPpmStore(long ppmStore) {
        this.ppmStore = ppmStore;
    }

    public int getPpmDataOffset() {
        return ppmDataOffset;
    }

    public void setPpmDataOffset(int ppmDataOffset) {
        this.ppmDataOffset = ppmDataOffset;
    }
}
