package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.HeaderCodec3;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.DelegateSpec;

/**
 * Handler of record type 16428, the EMF+ MultiplyWorldTransform record: the payload is one
 * matrix, read and written by HeaderCodec3 as for SetWorldTransform; flag 13 tells the order of
 * multiplication.
 */
public class ValueWrapper extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        DelegateSpec record = new DelegateSpec(specs[0]);
        // The codec reads the whole payload. Flag 13 stays in the record's flags and is not looked
        // at here.
        record.setDelegate(HeaderCodec3.read(reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        DelegateSpec record = Conversions.castNullable(spec, DelegateSpec.class);
        // The same codec writes the matrix back, so the payload keeps the layout it was read in.
        HeaderCodec3.write(record.getDelegate(), writer);
    }
}
