/*
 * Converts a record between a MixedField and its binary form: a float ratio, three Int32 values
 * and a point array. accept and process share this layout, and flag bit 14 of the field picks
 * ArrayCodec or PairArrayCodec for the points on both paths.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.MixedField;
import app.forms.imaging.drawing.FloatPoint;

/**
 * Reads and writes a MixedField: a float ratio, a start index, a count and a point array.
 * Flag bit 14 selects which codec encodes the points.
 */
public class ArrayAccessHandler extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        // Flag bit 14 is tested on this new field, so it is built from bases[0] before the codec
        // is chosen.
        MixedField mx = new MixedField(bases[0]);

        mx.setRatio(reader.readFloat());
        // start and end stay in locals and only feed the point codec; the field stores neither.
        int start = reader.readInt32();
        mx.setCount(reader.readInt32());
        int end = reader.readInt32();

        if (mx.isFlagSet(14)) {
            mx.setItems(ArrayCodec.readArray(start, end, reader));
        } else {
            mx.setItems(PairArrayCodec.readTail(start, end, reader));
        }

        bases[0] = mx;
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
        MixedField mx = Conversions.castNullable(base, MixedField.class);

        writer.writeFloat(mx.getRatio());
        // The start slot is always written as 0 and the end slot as the item array length, not
        // from stored values.
        writer.writeInt32(0);
        writer.writeInt32(mx.getCount());
        writer.writeInt32(mx.getItems().length);

        boolean isCtr = mx.isFlagSet(14);
        FloatPoint[] parray = mx.getItems();

        if (isCtr) {
            ArrayCodec.writeArrayChecked(parray, 0, writer);
        } else {
            PairArrayCodec.write(parray, writer);
        }
    }
}
