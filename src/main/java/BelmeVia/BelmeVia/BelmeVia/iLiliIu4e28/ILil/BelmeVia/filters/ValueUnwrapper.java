/*
 * Reads the record's one 32-bit int into an IntValueField that takes the place of the generic
 * spec, and writes that same int back, so reading then writing keeps the payload as it was.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.IntValueField;

/**
 * Handler of record type 16421, the EMF+ Save record: its one int is the stack index the
 * graphics state is saved under.
 */
public class ValueUnwrapper extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        // The typed record is built from the generic spec already in specs[0].
        IntValueField record = new IntValueField(specs[0]);
        record.setValue(reader.readInt32());
        // Storing the record back in specs[0] is how the caller gets the typed record.
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        // The spec is expected to be the IntValueField that accept stored.
        IntValueField record = Conversions.castNullable(spec, IntValueField.class);
        writer.writeInt32(record.getValue());
    }
}
