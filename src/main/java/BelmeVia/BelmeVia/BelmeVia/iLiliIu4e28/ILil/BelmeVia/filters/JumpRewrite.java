package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.core.io.format.codecs.PointArrayCodec;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.ItemArraySpec;

/**
 * Handler of record type 16411, the EMF+ DrawImagePoints record: the image id is in the flags; the
 * image attributes id (kept as offset), the source unit (kept as count), the source rectangle of
 * floats, then the count and the three destination points, relative when flag 11 is set, 16-bit
 * when flag 14 is set, else floats.
 */
public class JumpRewrite extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ItemArraySpec record = new ItemArraySpec(specs[0]);
        record.setOffset(reader.readInt32());
        record.setCount(reader.readInt32());
        // The source rectangle is always floats, whatever flags 11 and 14 say.
        record.storeTransform(RectArrayCodec.readRect(reader));
        // This count sizes the point array only and is not stored. Process writes items.length in
        // its place, so the written count always matches the points written.
        int count = reader.readInt32();
        // Flag 11 (relative points) is tested before flag 14 (16-bit points), as for DrawLines.
        if (record.isFlagSet(11)) {
            record.setItems(PointArrayCodec.read(count, reader));
        } else if (record.isFlagSet(14)) {
            record.setItems(ArrayCodec.readArrayChecked(count, reader));
        } else {
            record.setItems(PairArrayCodec.readPoints(count, reader));
        }
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        ItemArraySpec record = Conversions.castNullable(spec, ItemArraySpec.class);
        writer.writeInt32(record.getOffset());
        writer.writeInt32(record.getCount());
        RectArrayCodec.writeRect(record.getTransform(), writer);
        writer.writeInt32(record.getItems().length);
        // Flags must be tested in the same order as in accept. With both flags set, flag 11 wins,
        // and testing 14 first would write the points in an encoding other than the one they are
        // read with.
        if (record.isFlagSet(11)) {
            PointArrayCodec.write(record.getItems(), writer);
        } else if (record.isFlagSet(14)) {
            ArrayCodec.writeArray(record.getItems(), writer);
        } else {
            PairArrayCodec.write(record.getItems(), writer);
        }
    }
}
