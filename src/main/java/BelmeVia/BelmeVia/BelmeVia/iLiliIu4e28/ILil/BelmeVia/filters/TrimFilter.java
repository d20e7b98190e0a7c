package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Offset;

/**
 * Handler of record type 16422, the EMF+ Restore record: its one int is the stack index of the
 * graphics state to restore.
 */
public class TrimFilter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        Offset record = new Offset(specs[0]);
        // The stack index is stored as read, with no range check here.
        record.setValue(reader.readInt32());
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        // process writes back the one int accept read, so the record keeps its four-byte payload.
        Offset record = Conversions.castNullable(spec, Offset.class);
        writer.writeInt32(record.getValue());
    }
}
