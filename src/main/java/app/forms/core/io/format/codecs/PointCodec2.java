package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Rect2;

public final class PointCodec2 {
    public static Rect2 read(BinaryReader i) {
        Rect2 offsets = new Rect2();
        offsets.setTop(i.readInt32());
        offsets.setRight(BytesCodec.read(i));
        offsets.setSegment(BytesCodec.read(i));
        return offsets;
    }

    public static void write(Rect2 offsets, BinaryWriter i) {
        i.writeInt32(offsets.getOffsets());
        BytesCodec.write(offsets.getData(), i);
        BytesCodec.write(offsets.isReady(), i);
    }
}
