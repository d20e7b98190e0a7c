/*
 * Entity whose index and sub-index start at 900097 and 2. setPacked replaces both from one packed
 * int, and it rejects any value whose index part differs before either field changes.
 */
package app.forms.graphics.vector.format.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;

public final class PackedHandle extends Entity {
    private int index = 900097;
    private int subIndex = 2;

    public final
    int
    getSubIndex
    ()
    {
        return subIndex;
    }

    public final
    int
    getIndex
    ()
    {
        return index;
    }

    public final
    void
    setPacked
    (Object
     value)
    {
        int packed = Conversions.requireValue(value, int.class);
        // upper 20 bits carry the index, which must match the fixed one; lower 12 bits are the sub-index
        int packedIndexField = (int)((packed & 0xfffff000l) >> 12);
        if (packedIndexField != 900097) {
            throw new ArgumentOutOfRangeException("value");
        }

        index = packedIndexField;
        subIndex = packed & 0xfff;
    }
}
