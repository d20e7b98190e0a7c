/*
 * One lookup-table slot: a non-negative bits count with its decoded symbol, or a negative bits
 * count that links to a sub-table.
 */
package app.forms.engine.imaging.decoding.huffman;

public class TableEntry {
    private short value;
    private short bits;

    public short getBits() {
        return this.bits;
    }

    public short getValue() {
        return this.value;
    }

    public void setValue(short setterValue) {
        this.value = setterValue;
    }

    public void setBits(short setterValue) {
        this.bits = setterValue;
    }
}
