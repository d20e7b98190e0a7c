/*
 * LUT tag variant whose entry count is a 16-bit field and whose curve and table entries are 16-bit
 * values normalized to floats. It accepts only its own type signature and reports tag index 2.
 */
package app.forms.core.graphics.icc;

final class Lut16Type extends LutTag2 {

    @Override
    protected final int getEntryCount(IccReader reader) {
        return reader.readUInt16();
    }

    @Override
    protected final float[] readEntry(IccReader reader, int size) {
        // Masks the size so it is read as an unsigned 16-bit count.
        return reader.readUInt16Normalized(size & 0xFFFF);
    }

    @Override
    public final boolean uses16Bit() {
        return true;
    }

    @Override
    protected final void checkSignature() {
        // Throws IccException2 when the parsed signature is not the one for this type.
        if (this.signature != 1835430962) throw new IccException2();
    }

    @Override
    protected final byte getTagIndex() {
        return 2;
    }
}
