package app.forms.lib.core.common.base.bits;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class BitRange extends BaseValueSupplier<BitRange> {
    public int startBit;
    public int endBit;
    public long byteStart;
    public long dataOffset;
    public int shift;
    private int length;

    @Override
    public void setValue2(final Object value) {
        ((BitRange) value).copyTo(this);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public BitRange copy() {
        final BitRange tmp = new BitRange();
        copyTo(tmp);
        return tmp;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BitRange)) return false;
        BitRange that = (BitRange) obj;
        return that.endBit == endBit
                && that.byteStart == byteStart
                && that.startBit == startBit
                && that.shift == shift
                && that.dataOffset == dataOffset
                && that.length == length;
    }

    @Override
    public int hashCode() {
        // Without parentheses this reads as ((endBit ^ dataOffset) ^ byteStart) | startBit, because |
        // binds looser than ^.
        final long combined = endBit ^ dataOffset ^ byteStart | startBit;
        // This parses as ((dataOffset & shift) ^ length) | combined, and the result is truncated to
        // an int.
        return (int) (dataOffset & shift ^ length | combined);
    }

    public int getLength() {
        return length;
    }

    public void setLength(final int value) {
        length = value;
    }

    /**
     * Peforms bitwise copy of the current instance.
     *
     * @param br another BitRange struct.
     */
    public void copyTo(final BitRange br) {
        // The target receives all six fields, including the private length.
        br.endBit = endBit;
        br.byteStart = byteStart;
        br.startBit = startBit;
        br.shift = shift;
        br.dataOffset = dataOffset;
        br.length = length;
    }
}
