/*
 * Skips a fixed span of two 32-bit ints and four 16-bit values, 16 bytes in all, and returns an
 * EmptyRecord holding none of them.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.records.EmptyRecord;

public final class PaddingCodec {

    public static EmptyRecord readSpan(BinaryReader reader) {
        final EmptyRecord span = new EmptyRecord();
        reader.readInt32();
        reader.readInt32();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        return span;
    }
}
