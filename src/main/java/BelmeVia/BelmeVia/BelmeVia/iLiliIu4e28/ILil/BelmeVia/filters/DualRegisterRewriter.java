package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ScaleSpec;

/**
 * Handler of record type 16430, the EMF+ ScaleWorldTransform record: two floats, the horizontal
 * scale (kept as scale) then the vertical one (kept as offset); flag 13 tells the order of
 * multiplication.
 */
public class DualRegisterRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ScaleSpec record = new ScaleSpec(specs[0]);
        // Horizontal comes before vertical. The read order here and the write order in process
        // must match, or the two scales swap on a round trip.
        record.setScale(reader.readFloat());
        record.setOffset(reader.readFloat());
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        ScaleSpec record = Conversions.castNullable(spec, ScaleSpec.class);
        writer.writeFloat(record.getScale());
        writer.writeFloat(record.getOffset());
    }
}
