/*
 * Reads two floats into a FloatPairField that replaces line[0], and writes them back in the same
 * order. accept and process must keep one field order, or the two values swap when a record is
 * read and written again.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.FloatPairField;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Record handler (type 16429, the EMF+ TranslateWorldTransform record) whose payload is two
 * floats, first then second.
 */
public class FieldAccessRule extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        FloatPairField pair = new FloatPairField(line[0]);
        // The second float is read only after the first, matching the write order in process.
        pair.setFirst(reader.readFloat());
        pair.setSecond(reader.readFloat());
        line[0] = pair;

        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        FloatPairField pair = Conversions.castNullable(spec,
                FloatPairField.class);

        // The first value is written before the second, the order accept reads them.
        writer.writeFloat(pair.getFirst());
        writer.writeFloat(pair.getSecond());
    }
}
