/*
 * Reads and writes the optional parts of a Binding, each governed by a bit of caller-supplied
 * flags: 0x2 a box, 0x4 a section whose form 0x8 selects (list when clear, range when set), and
 * 0x40 a vector. Both methods must get the same flags so the parts line up.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.internal.psd.model.Binding;
import app.forms.internal.psd.model.FloatBuffer2;
import app.forms.internal.psd.model.FloatSectionBase;
import app.forms.internal.psd.model.IntBuffer2;

public final class FlagCodec {
    public static boolean hasUnknownFlags(final int flags) {
        // True when any of the bits 0x02, 0x04, 0x08, 0x10, 0x40 or 0x80 is set. For example, 0x01
        // and 0x20 give false, while 0x42 gives true.
        return (flags & 0xDE) != 0x0;
    }
    
    public static Binding readFlagged(final int flags, final BinaryReader reader) {
        final Binding layer = new Binding();
        if ((flags & 0x2) == 0x2) {
            layer.setBox(HeaderCodec3.read(reader));
        }
        FloatSectionBase section = null;
        // With 0x4 clear, no section is read, the section stays null and bit 0x8 has no effect.
        if ((flags & 0x4) == 0x0) {
            int rangeBit = flags & 0x8;
        }
        else {
            section = (((flags & 0x8) == 0x0) ? ListCodec2.readList(reader) : RangeCodec2.readRange(reader));
        }
        layer.setSection(section);
        if ((flags & 0x40) == 0x40) {
            layer.setVector(PairCodec2.readPair(reader));
        }
        return layer;
    }
    
    public static void writeFlagged(final Binding layer, final int flags, final BinaryWriter writer) {
        if ((flags & 0x2) == 0x2) {
            HeaderCodec3.write(layer.getBox(), writer);
        }
        // With 0x4 clear, no section bytes are written, mirroring the reader.
        if ((flags & 0x4) == 0x0) {
            int rangeBit = flags & 0x8;
        }
        else if ((flags & 0x8) == 0x0) {
            // The section must be an IntBuffer2 for the list form and a FloatBuffer2 for the range
            // form, matching what reading produces.
            ListCodec2.writeList(Conversions.castNullable(layer.getSection(), IntBuffer2.class), writer);
        }
        else {
            RangeCodec2.writeRange(Conversions.castNullable(layer.getSection(), FloatBuffer2.class), writer);
        }
        if ((flags & 0x40) == 0x40) {
            PairCodec2.writePair(layer.getVector(), writer);
        }
    }
}
