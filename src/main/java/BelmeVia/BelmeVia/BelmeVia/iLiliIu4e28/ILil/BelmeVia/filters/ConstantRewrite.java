package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Depth;

/**
 * Handler of record type 16393, the EMF+ Clear record: its one int is the ARGB color the
 * drawing surface is cleared to.
 */
public class ConstantRewrite extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        Depth record = new Depth(specs[0]);
        // The whole payload is this one 4-byte int, kept as level. Process writes it back
        // unchanged, so the data is always four bytes.
        record.setLevel(reader.readInt32());
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        Depth record = Conversions.castNullable(spec, Depth.class);
        writer.writeInt32(record.getLevel());
    }
}
