/*
 * Carries a size, a one-byte flag, a raw byte array, a ChunkTable header and an array of TableData
 * segments, with no logic of its own. Fields start at zero or null until their setters run, and
 * the array getters return the stored arrays rather than copies.
 */
package app.forms.imaging.codec.core.decoder;

public class ComponentState {
    private int size;
    private ChunkTable header;
    private byte[] bytes;
    private TableData[] segments;
    private byte flag;

    public void setSize(int value) {
        this.size = value;
    }

    public ChunkTable getHeader() {
        return this.header;
    }

    public void setFlag(byte value) {
        this.flag = value;
    }

    public void setBytes(byte[] value) {
        this.bytes = value;
    }

    public void setHeader(ChunkTable value) {
        this.header = value;
    }

    public int getSize() {
        return this.size;
    }

    public byte getFlag() {
        return this.flag;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setSegments(TableData[] value) {
        this.segments = value;
    }

    public TableData[] getSegments() {
        return this.segments;
    }
}
