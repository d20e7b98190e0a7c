/*
 * Decodes and encodes the fill record's payload. Accept wraps the incoming spec in an
 * IntArrayField, reads the brush, a count and that many rectangles, and puts the new record back
 * into specs[0] for the caller. Process writes the same three fields back in that order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.IntArrayField;

/**
 * Handler of record type 16394, the EMF+ FillRects record: the brush (kept as value), the count
 * and the rectangles, as 16-bit integers when flag 14 is set, else as floats.
 */
public class ConditionalJumpRewrite extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        IntArrayField record = new IntArrayField(specs[0]);
        record.setValue(reader.readInt32());
        int count = reader.readInt32();
        // Flag 14 is tested once before decoding, so it picks the codec for all count rectangles;
        // for a count of 3 with the flag set, all three go through TypedRectArrayCodec.
        record.setItems(record.isFlagSet(14) ? TypedRectArrayCodec.readRects(count, reader) : RectArrayCodec.readRects(count, reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        IntArrayField record = Conversions.castNullable(spec, IntArrayField.class);
        writer.writeInt32(record.getValue());
        // The count comes from the items array, so it always matches the number of rectangles
        // written after it.
        writer.writeInt32(record.getItems().length);
        if (record.isFlagSet(14)) {
            TypedRectArrayCodec.writeRects(record.getItems(), writer);
        } else {
            RectArrayCodec.writeRects(record.getItems(), writer);
        }
    }
}
