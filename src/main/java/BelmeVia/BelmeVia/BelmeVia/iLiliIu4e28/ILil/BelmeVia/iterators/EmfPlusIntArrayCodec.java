/*
 * Turns an integer flag mask into an array of StoreLocation entries, one per set flag, each given
 * its flag bit and the name from StoreLocation.flagName. Callers set the mask with setStatusFlags
 * and then call finish. getStatuses returns null before the first finish, and afterwards the array
 * built by the latest call.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Expands a flag mask into one entry per set flag.
 */
public class EmfPlusIntArrayCodec {
    private BlockCopier source;
    private int flags;
    /**
     * Built by finish and returned as is by getStatuses, so every caller sees this same array.
     */
    private StoreLocation[] bits;
    private String name;

    public EmfPlusIntArrayCodec(final BlockCopier extension) {
        this.source = extension;
        this.name = StringUtils2.EMPTY;
    }

    public BlockCopier getCertificate() {
        return this.source;
    }

    public void setStatusFlags(final int flags) {
        this.flags = flags;
    }

    public int getStatusFlags() {
        return this.flags;
    }

    public StoreLocation[] getStatuses() {
        return this.bits;
    }

    public void finish() {
        if (this.flags == 0) {
            // A zero mask yields an empty array rather than leaving the field null.
            this.bits = (StoreLocation[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(StoreLocation.class), 0));
            return;
        }

        // Counts set bits over all 32 positions to size the array. On the last pass mask is 1 <<
        // 31, and the equality test still works on the sign bit. For example, flags 0x21 (bits 0
        // and 5) give length 2.
        int length = 0;
        {
            int count = 0;
            int mask = 1;
            while (count++ < 32) {
                if ((this.flags & mask) == mask) {
                    length++;
                }
                mask <<= 1;
            }
        }

        this.bits = (StoreLocation[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(StoreLocation.class), length));
        // A one-element array serves as a counter that setBitIfSet can advance, because an int
        // argument is passed by value.
        int cursor[] = new int[]{0};
        // Bit 5 is placed ahead of bits 0 to 4. For flags 0x21, index 0 gets bit 5 and index 1
        // gets bit 0.
        setBitIfSet(this.bits, cursor, this.flags, 1 << 5);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 0);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 1);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 2);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 3);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 4);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 6);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 7);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 8);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 9);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 10);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 11);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 12);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 13);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 14);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 15);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 16);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 17);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 18);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 19);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 24);
        setBitIfSet(this.bits, cursor, this.flags, 1 << 25);
    }

    /**
     * Writes to the entry at cursor[0] and advances the cursor only when bit is set in flags, so
     * filled entries stay packed in call order. The slot must already hold an object, or the call
     * on it throws.
     */
    private static void setBitIfSet(final StoreLocation[] target,
            final int[] cursor, final int flags, final int bit) {
        if ((flags & bit) != 0) {
            target[cursor[0]].setFlags(bit);
            target[cursor[0]].setName(StoreLocation.flagName(bit));
            cursor[0]++;
        }
    }
}
