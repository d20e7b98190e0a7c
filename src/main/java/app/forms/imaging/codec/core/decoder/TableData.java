/*
 * Holds key, value and offset arrays, FrameHeader entries, a short count and a kind byte. The
 * arrays are stored and returned by reference, with no copying.
 */
package app.forms.imaging.codec.core.decoder;

public class TableData {

    private byte[] keys, values;
    private long[] offsets;
    /**
     * The count is set separately, and nothing here keeps it equal to any array length. As a
     * short, it also tops out at 32767.
     */
    private short count;
    private byte kind;

    private FrameHeader[] entries;

    public void setKeys(byte[] keys) {
        this.keys = keys;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public byte getKind() {
        return kind;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setEntries(FrameHeader[] entries) {
        this.entries = entries;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }

    public byte[] getValues() {
        return values;
    }

    public short getCount() {
        return count;
    }

    public FrameHeader[] getEntries() {
        return entries;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }

    public byte[] getKeys() {
        return keys;
    }

    public long[] getOffsets() {
        return offsets;
    }
}
