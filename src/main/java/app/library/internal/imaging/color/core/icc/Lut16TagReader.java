/*
 * Supplies the 16-bit hooks that Lut8Stage reads through: entry counts come in as uint16, table
 * values are normalized by 65535, and the CLUT precision is 2. The signature check throws
 * ProfileFormatException for any tag signature other than its own constant.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

final class Lut16TagReader extends Lut8Stage {
    @Override
    protected final int readEntryCount(IccDataReader iccDataReader) {
        return iccDataReader.readUInt16();
    }

    public final boolean isSixteenBit() {
        return true;
    }

    @Override
    protected final float[] readFloatBlock(IccDataReader iccDataReader, int i) {
        return iccDataReader.readNormalizedUInt16Array(Conversions.toInt(i, 8));
    }

    @Override
    protected final byte getClutPrecision() {
        return 2;
    }

    @Override
    protected final void checkHeaderTag() {
        if (this.signature != 1835430962) {
            throw new ProfileFormatException();
        }
    }
}
