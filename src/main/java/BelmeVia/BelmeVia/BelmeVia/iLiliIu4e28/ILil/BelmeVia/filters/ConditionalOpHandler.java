/*
 * Converts a record between a Sequence and its binary form: an Int32 count, an Int32 that sizes
 * the point array, then the points. accept and process use the same field order, and flag bit 14
 * of the Sequence picks ArrayCodec or PairArrayCodec for the points on both paths.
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
import app.forms.model.fields.Sequence;
import app.forms.imaging.drawing.FloatPoint;

/**
 * Reads and writes a Sequence: an int value followed by a counted point array.
 * Flag bit 14 selects which codec encodes the points.
 */
public class ConditionalOpHandler extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        Sequence sequence = new Sequence(bases[0]);
        sequence.setCount(reader.readInt32());

        // This value is passed to the point codec rather than stored, so the Sequence keeps no
        // copy of it.
        int flags = reader.readInt32();

        if (sequence.isFlagSet(14)) {
            sequence.setItems(ArrayCodec.readArrayChecked(flags, reader));
        } else {
            sequence.setItems(PairArrayCodec.readPoints(flags, reader));
        }

        bases[0] = sequence;
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
        Sequence ctrl = Conversions.castNullable(base, Sequence.class);
        writer.writeInt32(ctrl.getCount());
        // The array length goes into the slot that accept hands to the codec, so it agrees with
        // the number of points written right after it.
        int n = ctrl.getItems().length;
        writer.writeInt32(n);

        boolean isCtr = ctrl.isFlagSet(14);
        FloatPoint[] parray = ctrl.getItems();

        if (isCtr) {
            ArrayCodec.writeArray(parray, writer);
        } else {
            PairArrayCodec.write(parray, writer);
        }
    }
}
