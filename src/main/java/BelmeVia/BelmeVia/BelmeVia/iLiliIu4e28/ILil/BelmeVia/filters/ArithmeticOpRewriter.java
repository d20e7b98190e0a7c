/*
 * Reads and writes a record payload of one float, an item count and a list of items whose encoding
 * depends on flags 11 and 14. accept wraps line[0] in a FloatArrayField, fills it from the reader
 * and puts the wrapper back into line[0] for the caller. process writes the same fields in the
 * same order, so both methods must change together.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.FloatArrayField;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.PointArrayCodec;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.core.common.lang.base.types.Conversions;

public class ArithmeticOpRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        FloatArrayField field = new FloatArrayField(line[0]);

        field.setValue(reader.readFloat());

        int count = reader.readInt32();
        // Flags 11 and 14 select the item encoding; otherwise items are stored as pairs.
        if (field.isFlagSet(11)) {
            // Flag 11 is tested first, so a spec with both flags 11 and 14 set is read as points.
            field.setItems(PointArrayCodec.read(count, reader));

        } else if (field.isFlagSet(14)) {
            field.setItems(ArrayCodec.readArrayChecked(count, reader));

        } else {
            field.setItems(PairArrayCodec.readPoints(count, reader));
        }

        line[0] = field;

        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        FloatArrayField field = Conversions.castNullable(spec,
                FloatArrayField.class);

        writer.writeFloat(field.getValue());
        // The count written here is the array length, which accept reads before the items. The
        // branches keep accept's order, so a spec with both flags is written as points on both
        // sides.
        writer.writeInt32(field.getItems().length);

        if (field.isFlagSet(11)) {
            PointArrayCodec.write(field.getItems(), writer);

        } else if (field.isFlagSet(14)) {
            ArrayCodec.writeArray((field.getItems()), writer);
        } else {
            PairArrayCodec.write(field.getItems(), writer);
        }

    }
}
