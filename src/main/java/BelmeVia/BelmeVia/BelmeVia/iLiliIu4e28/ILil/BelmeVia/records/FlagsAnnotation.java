package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

/**
 * Descriptor view exposing only the low 12 bits of the high value as flags.
 */
public class FlagsAnnotation extends DescriptorBase {

    public FlagsAnnotation(final Descriptor dict) {
        super(dict);
    }

    /**
     * Returns the low 12 bits of the stored value.
     */
    public final short getFlags() {
        // Masking with 0xFFF drops the upper bits, so 0x1234 yields 0x234; the result always fits
        // in a short.
        return (short) (getHigh() & 0xFFF);
    }
}
