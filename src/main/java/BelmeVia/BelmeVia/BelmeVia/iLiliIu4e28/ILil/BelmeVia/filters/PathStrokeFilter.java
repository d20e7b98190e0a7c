/*
 * Reads and writes a record holding a single int32. accept wraps the spec in boxx[0] as an
 * IntField, sets its value from the reader and stores it back in slot 0, which is how the result
 * reaches the caller. process writes that value back as int32.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.IntField;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public class PathStrokeFilter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] boxx, BinaryReader reader, LayerState group) {
        IntField prev = new IntField(boxx[0]);
        prev.setValue(reader.readInt32());
        boxx[0] = prev;
        return true;
    }

    @Override
    public void process(BaseSpec data, BinaryWriter writer, Counter memtator) {
        IntField intField = Conversions.castNullable(data, IntField.class);
        writer.writeInt32(intField.getValue());
    }
}
