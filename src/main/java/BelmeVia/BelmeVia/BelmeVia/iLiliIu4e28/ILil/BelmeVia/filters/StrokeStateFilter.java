/*
 * Reads and writes an event spec in a fixed order: a bit-field-coded handler, then three int32
 * values for mode, count and index. Both methods must keep this order for a record to round-trip.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.io.format.codecs.BitFieldCodec;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.EventSpec;
import app.forms.internal.psd.model.Magic;

public final class StrokeStateFilter extends BaseRecordHandler {

    @Override
    public final boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        EventSpec eventSpec = new EventSpec(specs[0]);
        Magic handler = BitFieldCodec.encode(reader);
        eventSpec.setHandler(handler);
        int mode = reader.readInt32();
        eventSpec.setMode(mode);
        int count = reader.readInt32();
        eventSpec.setCount(count);
        int index = reader.readInt32();
        eventSpec.setIndex(index);
        // Replacing the array slot is how the filled spec reaches the caller.
        specs[0] = eventSpec;
        return true;
    }

    @Override
    public final void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        EventSpec eventSpec = Conversions.castNullable(spec, EventSpec.class);
        BitFieldCodec.decode(eventSpec.getHandler(), writer);
        writer.writeInt32(eventSpec.getMode());
        writer.writeInt32(eventSpec.getCount());
        writer.writeInt32(eventSpec.getIndex());
        // After the record is written, the shared counter is set back to zero.
        counter.count = 0;
    }
}
