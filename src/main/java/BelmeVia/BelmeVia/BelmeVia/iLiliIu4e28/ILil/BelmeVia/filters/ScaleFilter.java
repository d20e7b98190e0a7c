package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Timer2;

/**
 * Handler of record type 16404, the EMF+ FillPath record: the path object id is in the flags, and
 * the one int is the brush (a color when flag 15 is set, else a brush object id).
 */
public class ScaleFilter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        Timer2 record = new Timer2(specs[0]);
        // The brush is kept as ticks, as one raw 4-byte int. Flag 15 is not tested here, so a
        // color and an object id read and write the same bytes.
        record.setTicks(reader.readInt32());
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        Timer2 record = Conversions.castNullable(spec, Timer2.class);
        writer.writeInt32(record.getTicks());
    }
}
