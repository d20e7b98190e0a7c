package app.forms.core.io.format.codecs;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Handle;

public final class RangeCodec {
    /**
     * count is the full record length, including the two ints read here; for example, a count of
     * 40 leaves 32 bytes for the region.
     */
    public static Handle read(int count, BinaryReader i) {
        Handle handle = new Handle();
        handle.setOffset(i.readInt32());
        handle.setSize(i.readInt32());
        // the two header ints take 8 bytes of the record
        handle.setBinding(RegionRecordCodec.readRegion(handle.getOffset(), count - 8, i));
        return handle;
    }

    public static void write(Handle handle, BinaryWriter writer, Counter counter) {
        writer.writeInt32(handle.getOffset());
        writer.writeInt32(handle.getSize());
        // The region is written with the same offset that read passes to readRegion, together with
        // the caller's Counter.
        RegionRecordCodec.writeRegion(handle.getBinding(), handle.getOffset(), writer, counter);
    }
}
