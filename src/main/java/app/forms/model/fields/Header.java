/*
 * Component record with plain fields for sizes, a Box vector, an IndexArray brush and several byte
 * settings. The setters store values as given and the getters return them unchanged, with no range
 * checks; Box and IndexArray are kept by reference. Only the flag byte is interpreted, through
 * hasFlag, which tests single bits of it.
 */
package app.forms.model.fields;

import app.forms.internal.psd.model.IndexArray;
import app.forms.imaging.drawing.Box;

public final class Header extends ComponentBase {

    private short size;
    private Box vector;
    private byte mode;
    private byte step;
    private IndexArray brush;
    private byte priority;
    private short length;
    private byte order;
    /**
     * The one field given meaning in this class: hasFlag tests its bits.
     */
    private byte flag;
    private byte offset;
    private short width;

    public Header(BaseSpec spec) {
        super(spec);
    }

    public short getWidth() {
        return width;
    }

    public byte getStep() {
        return step;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setWidth(short value) {
        width = value;
    }

    public void setLength(short value) {
        length = value;
    }

    public void setBrush(IndexArray brush) {
        this.brush = brush;
    }

    public void setStep(byte value) {
        step = value;
    }

    public Box getVector() {
        return vector;
    }

    public byte getOffset() {
        return offset;
    }

    public byte getOrder() {
        return order;
    }

    public void setOrder(byte order) {
        this.order = order;
    }

    public IndexArray getBrush() {
        return brush;
    }

    public byte getMode() {
        return mode;
    }

    public void setOffset(byte offset) {
        this.offset = offset;
    }

    /**
     * Returns the value stored by setSize.
     */
    public short getSize3() {
        return size;
    }

    public void setVector(Box vector) {
        this.vector = vector;
    }

    public void setPriority(byte value) {
        priority = value;
    }

    public short getLength() {
        return length;
    }

    public byte getPriority() {
        return priority;
    }

    public void setMode(byte value) {
        mode = value;
    }

    public void setSize(short size) {
        this.size = size;
    }

    /** Whether the given bit (0 = lowest) of this record's flag byte is set. */
    public boolean hasFlag(int bit) {
        // For example, flag 0x05 makes hasFlag(0) and hasFlag(2) true and hasFlag(1) false. The
        // byte is sign-extended to int, so bits 8 to 31 report the same as bit 7.
        return (flag & (1 << bit)) != 0;
    }

    public byte getFlag() {
        return flag;
    }
}
