/*
 * Holds a frame header's size plus its kind and flags bytes, each with a plain getter and setter;
 * all three start at zero and are stored without any range check.
 */
package app.forms.imaging.codec.core.decoder;

public class FrameHeader {
    private int size;
    private byte kind;
    private byte flags;

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getKind() {
        return kind;
    }
}
