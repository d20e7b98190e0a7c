/*
 * Holds one Huffman code while lookup tables are built: how many bits it still spans, those code
 * bits left-aligned in a 32-bit unsigned value, and the symbol index it decodes to.
 */
package app.forms.engine.imaging.decoding.huffman;

import app.forms.lib.imaging.internal.core.numeric.UnsignedInt;

public class Action {
    private byte bitLength;
    private UnsignedInt table = new UnsignedInt();
    private short value;

    public void setTable(UnsignedInt setterValue) {
        this.table = setterValue.copy();
    }

    public byte getBitLength() {
        return this.bitLength;
    }

    public void setBitLength(byte setterValue) {
        this.bitLength = setterValue;
    }

    public short getValue() {
        return this.value;
    }

    public void setValue(short setterValue) {
        this.value = setterValue;
    }

    public UnsignedInt getTable() {
        return this.table.copy();
    }
}
