/*
 * Variant of LutTag whose table entries are unsigned 16-bit values and whose entry counts come
 * from the stream instead of being fixed at 256.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;

public class Lut16Tag extends LutTag {
    @Override // app.forms.lib.graphics.impl.core.icc.LutTag
    protected final byte getInputChannels() {
        // Passed by LutTag.parse as the second argument to getOrCreateClut, where the base class
        // passes 1.
        return (byte) 2;
    }

    @Override // app.forms.lib.graphics.impl.core.icc.MultiCurveTag
    public boolean isExtended() {
        return true;
    }

    @Override // app.forms.lib.graphics.impl.core.icc.LutTag
    protected final float[] readFloats(BinaryReader binaryReader, int i) {
        // Uses the same count conversion as the base class, but reads entries as unsigned shorts
        // rather than unsigned bytes.
        return binaryReader.readUShortFloats(Conversions.toInt(i, 8));
    }

    @Override // app.forms.lib.graphics.impl.core.icc.LutTag
    protected final void checkTag() {
        if (this.signature != 1835430962) {
            throw new ChunkException();
        }
    }

    @Override // app.forms.lib.graphics.impl.core.icc.LutTag
    protected final int readCount(BinaryReader binaryReader) {
        // Called twice by LutTag.parse, first for the input entry count and then for the output
        // entry count.
        return binaryReader.readUShort();
    }
}
