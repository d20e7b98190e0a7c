package app.forms.lib.core.common.base.bits;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

/**
 * A class that describes position and width of field data and its offset inside the total stream.
 */
public class BitLocation extends BaseValueSupplier<BitLocation> {
    /**
     * Position of the current field inside source stream.
     */
    public long byteOffset;

    /**
     * Signed step in bytes between consecutive lines of the stream.
     */
    public long byteSpan;

    /**
     * Number of bytes from the field start to the end of its line data.
     */
    public int startBit;

    /**
     * Number of bits that must be shifted to properly align the field.
     */
    public int bitShift;

    /**
     * Whether the field ends at the line end or on a byte boundary.
     */
    public boolean aligned;

    /**
     * Total number of bytes to be read.
     */
    public int length;

    public BitLocation() {
    }

    public BitLocation(final BitLocation source) {
        super();
        byteOffset = source.byteOffset;
        byteSpan = source.byteSpan;
        startBit = source.startBit;
        bitShift = source.bitShift;
        aligned = source.aligned;
        length = source.length;
    }

    @Override
    public void setValue2(final Object value) {
        ((BitLocation) value).fillWith(this);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    @Override
    public boolean equals(final Object obj) {
        if (ReferenceUtil.refEquals(null, obj)) return false;
        if (ReferenceUtil.refEquals(this, obj)) return true;
        if (!(obj instanceof BitLocation)) return false;
        BitLocation that = (BitLocation) obj;
        return that.byteOffset == byteOffset
                && that.byteSpan == byteSpan
                && that.startBit == startBit
                && that.bitShift == bitShift
                && that.aligned == aligned
                && that.length == length;
    }

    @Override
    public int hashCode() {
        // The two byteOffset terms cancel, so the hash depends only on aligned and byteSpan. Equal
        // objects still hash alike, since both fields are part of equals().
        return (int) (byteOffset ^ ((aligned ? 1L : 0L) ^ byteOffset) ^ byteSpan);
    }

    /**
     * Creates a bitwise copy of current instance.
     *
     * @return a copy of the current BitLocation object.
     */
    public BitLocation copy() {
        return new BitLocation(this);
    }

    /**
     * Peforms bitwise copy of the current instance.
     *
     * @param bl another BitLocation struct.
     */
    public void fillWith(final BitLocation bl) {
        // Copies from this instance into the argument, overwriting every field of the argument.
        bl.byteOffset = byteOffset;
        bl.byteSpan = byteSpan;
        bl.startBit = startBit;
        bl.bitShift = bitShift;
        bl.aligned = aligned;
        bl.length = length;
    }
}
