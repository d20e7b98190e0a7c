/*
 * Holds the read position, buffer, tile records and length counters that decoder code passes
 * between steps while reading a codestream. Each field is a plain value reached only through its
 * own getter and setter. No method checks a range or ties one field to another, so the callers
 * that set offsets, positions and lengths must keep them consistent.
 */
package app.forms.imaging.codec.core.decoder;

public class CodestreamReadState {
    private int readOffset;
    private int numLayers;
    /**
     * Starts as null and stays null until setTiles runs; getTiles then returns the very array that
     * was passed in.
     */
    private RecordHeader[] tiles;
    /**
     * The array is held by reference: setBuffer stores the caller's array and getBuffer hands back
     * that same array, so writes through either side are seen by every holder of this state.
     */
    private byte[] buffer;
    private long dataLength;
    /**
     * Kept apart from dataLength; nothing here keeps dataLength at or below this value, so any
     * such limit must be enforced where the two are set.
     */
    private long maxDataLength;
    private long skipBytes;
    private long tileOffset;
    private long streamLength;
    /**
     * An int, unlike the long pos below, so it can only serve as an index within a single Java
     * array.
     */
    private int bufferPos;
    private long pos;
    private int flags;
    private long headerLength;
    private long packetLength;

    public void setStreamLength(long value) {
        this.streamLength = value;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }

    public void setPacketLength(long value) {
        this.packetLength = value;
    }

    public int getReadOffset() {
        return this.readOffset;
    }

    public int getBufferPos() {
        return this.bufferPos;
    }

    public void setReadOffset(int value) {
        this.readOffset = value;
    }

    public int getNumLayers() {
        return this.numLayers;
    }

    public void setTiles(RecordHeader[] value) {
        this.tiles = value;
    }

    public void setBuffer(byte[] value) {
        this.buffer = value;
    }

    public long getDataLength() {
        return this.dataLength;
    }

    public void setNumLayers(int value) {
        this.numLayers = value;
    }

    public void setSkipBytes(long value) {
        this.skipBytes = value;
    }

    public void setBufferPos(int value) {
        this.bufferPos = value;
    }

    public long getTileOffset() {
        return this.tileOffset;
    }

    public void setTileOffset(long value) {
        this.tileOffset = value;
    }

    public void setMaxDataLength(long value) {
        this.maxDataLength = value;
    }

    public void setHeaderLength(long value) {
        this.headerLength = value;
    }

    public long getStreamLength() {
        return this.streamLength;
    }

    public void setPos(long value) {
        this.pos = value;
    }

    public long getMaxDataLength() {
        return this.maxDataLength;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public long getPos() {
        return this.pos;
    }

    public int getFlags() {
        return this.flags;
    }

    public long getHeaderLength() {
        return this.headerLength;
    }

    /**
     * Returns the stored array itself, not a copy; a null result means setTiles was never called
     * or was given null.
     */
    public RecordHeader[] getTiles() {
        return this.tiles;
    }

    public long getPacketLength() {
        return this.packetLength;
    }

    public void setDataLength(long value) {
        this.dataLength = value;
    }

    public long getSkipBytes() {
        return this.skipBytes;
    }
}
