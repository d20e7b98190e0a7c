package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.CountSpec;

/**
 * Handler of record type 16405, the EMF+ DrawPath record: the path object id is in the flags, and
 * the one int is the pen object id.
 */
public class IntOperandWrapper extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        CountSpec record = new CountSpec(specs[0]);
        // The pen id is kept as count. The payload is only this 4-byte int, which process writes
        // back unchanged.
        record.setCount(reader.readInt32());
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        // The spec must be the CountSpec built by accept.
        CountSpec record = Conversions.castNullable(spec, CountSpec.class);
        writer.writeInt32(record.getCount());
    }
}
