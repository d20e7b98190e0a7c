/*
 * Reads and writes a Rect2 as a 32-bit offsets value followed by two BytesCodec blocks, argb then
 * endArgb, in the same order both ways.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Rect2;

public final class PointCodec2 {
    public static Rect2 read(BinaryReader i) {
        Rect2 offsets = new Rect2();
        offsets.setOffsets(i.readInt32());
        offsets.setArgb(BytesCodec.read(i));
        offsets.setEndArgb(BytesCodec.read(i));
        return offsets;
    }

    public static void write(Rect2 offsets, BinaryWriter i) {
        i.writeInt32(offsets.getOffsets());
        BytesCodec.write(offsets.getArgb(), i);
        BytesCodec.write(offsets.getEndArgb(), i);
    }
}
