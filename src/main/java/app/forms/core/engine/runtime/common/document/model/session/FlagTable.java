/*
 * Expands an integer bit mask into an array of Flag entries, one per recognised set bit, each
 * given that bit as its value and its nameOf label. Callers set the mask with setMask and then
 * call build, which replaces the flags array that getFlags returns. The fill order is fixed: bit
 * 0x20 goes first, then the remaining listed bits in ascending order.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;

public class FlagTable {
    private Flag[] flags;
    private int mask;
    private FlagOwner parent;
    private String name;

    // Fills the next slot with the given bit if the mask has it set.
    private static void addIfSet(Flag[] flags, int[] index, int mask, int bit) {
        if ((mask & bit) != 0) {
            flags[index[0]].setValue(bit);
            flags[index[0]].setLabel(Flag.nameOf(bit));
            // The index lives in a one-element array so that each call advances the single write
            // position shared across all the calls in build.
            ++index[0];
        }
    }

    public FlagTable(FlagOwner parent) {
        this.parent = parent;
        name = StringUtils2.EMPTY;
    }

    public int getMask() { return mask; }
    public FlagOwner getParent() { return parent; }
    public Flag[] getFlags() { return flags; }

    public void setMask(int mask) { this.mask = mask; }

    public void build() {
        int mask = this.mask;
        // A zero mask yields an array of length zero instead of leaving flags unset, so callers
        // can iterate the result directly.
        if (mask == 0) {
            flags = (Flag[]) ArrayBase.getInnerArray(ArrayBase.newArray(Coercions.typeInfo(Flag.class), 0));

            return;
        }

        // Count the bits set in the mask.
        int bit = 0x00000001;
        int amount = 0;
        // Checks all 32 bit positions, so a mask of 0x21 gives an amount of 2.
        for (int i = 32; i != 0; --i) {
            if ((mask & bit) == bit)
                ++amount;
            bit <<= 1;
        }

        Flag[] items = flags = (Flag[]) ArrayBase.getInnerArray(ArrayBase.newArray(Coercions.typeInfo(Flag.class), amount));
        int[] index = new int[]{ 0 };

        // With a mask of 0x21 this puts 0x20 in slot 0 and 0x01 in slot 1, because 0x20 is checked
        // before the lower bits.
        addIfSet(items, index, mask, 0x00000020);
        addIfSet(items, index, mask, 0x00000001);
        addIfSet(items, index, mask, 0x00000002);
        addIfSet(items, index, mask, 0x00000004);
        addIfSet(items, index, mask, 0x00000008);
        addIfSet(items, index, mask, 0x00000010);
        addIfSet(items, index, mask, 0x00000040);
        addIfSet(items, index, mask, 0x00000080);
        addIfSet(items, index, mask, 0x00000100);
        addIfSet(items, index, mask, 0x00000200);
        addIfSet(items, index, mask, 0x00000400);
        addIfSet(items, index, mask, 0x00000800);
        addIfSet(items, index, mask, 0x00001000);
        addIfSet(items, index, mask, 0x00002000);
        addIfSet(items, index, mask, 0x00004000);
        addIfSet(items, index, mask, 0x00008000);
        addIfSet(items, index, mask, 0x00010000);
        addIfSet(items, index, mask, 0x00020000);
        addIfSet(items, index, mask, 0x00040000);
        addIfSet(items, index, mask, 0x00080000);
        addIfSet(items, index, mask, 0x01000000);
        addIfSet(items, index, mask, 0x02000000);
    }
}
