/*
 * Reads a header of four 32-bit ints into an IntQuad.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.records.IntQuad;

public final class HeaderCodec {

    public static IntQuad readHeader(BinaryReader reader) {
        final IntQuad header = new IntQuad();
        // The stream order is second, third, first, fourth, so the slot names do not follow the
        // byte order.
        header.setSecond(reader.readInt32());
        header.setThird(reader.readInt32());
        header.setFirst(reader.readInt32());
        header.setFourth(reader.readInt32());
        return header;
    }
}
