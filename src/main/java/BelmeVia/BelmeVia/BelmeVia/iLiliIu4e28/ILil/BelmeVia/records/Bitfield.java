/*
 * Exposes a 7-bit value taken from getHigh, and reports flag 0 as isSet.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class Bitfield extends DescriptorBase {
    public Bitfield(Descriptor ref) {
        super(ref);
    }

    // Bits 1-7 of the low byte.
    public final byte getShiftedBits()
    {
        // Example: a high value of 0xB5 masks to 0xB4 and shifts to 0x5A (90), so results always
        // stay in 0-127.
        return (byte)((getHigh() & 0xFE) >> 1);
    }

    public final boolean isSet()
    {
        return hasFlag(0);
    }
}
