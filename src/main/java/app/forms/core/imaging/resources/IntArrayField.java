/*
 * Resource with id 0x042d whose body is a 2-byte count followed by that many 4-byte ints, with
 * count and values set separately.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class IntArrayField extends Resource {
    // Fields
    private short count;
    private int[] values;

    /** Default constructor. */
    public IntArrayField() { setId((short) 0x042d); }

    /**
     * Two count bytes plus four per value, so count 3 gives 2 + 12 = 14 bytes.
     */
    @Override
    public final int getDataSize() { return 2 + (4 * count); }

    public final void setValues(int[] values) { this.values = values; }

    public final void setCount(short count) { this.count = count; }

    public final short getCount() { return count; }

    public final int[] getValues() { return values; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        short count = this.count;
        writer.writeBytes(ByteUtils.shortToBytes(count));
        // Only the first count entries are written, so values must hold at least count elements or
        // the indexing fails.
        for(int i = 0, val[] = this.values; i < count; i++) {
            writer.writeBytes(ByteUtils.intToBytes(val[i]));
        }
    }
}
