/*
 * Reads and writes a point array for a Frames spec as an int32 count followed by the points. The
 * codec is picked from the spec's flags: flag 11 first, then flag 14, then a paired-value layout.
 * Reading and writing test the flags in the same order, so a record written here reads back with
 * the same codec.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.core.io.format.codecs.PointArrayCodec;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Frames;

public class PathCommandFilter extends BaseRecordHandler {

    /**
     * Wraps the incoming spec, reads the count, then reads that many points with the flag-selected
     * codec. The wrapped spec replaces specs[0], which is how the caller receives the result.
     */
    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        Frames frames = new Frames(specs[0]);
        int count = reader.readInt32();
        if (frames.isFlagSet(11)) {
            frames.setItems(PointArrayCodec.read(count, reader));
        } else if (frames.isFlagSet(14)) {
            frames.setItems(ArrayCodec.readArrayChecked(count, reader));
        } else {
            frames.setItems(PairArrayCodec.readPoints(count, reader));
        }
        specs[0] = frames;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        Frames frames = Conversions.castNullable(spec, Frames.class);
        // The count written is the length of the item array, which is the value accept expects to
        // read first.
        writer.writeInt32(frames.getItems().length);
        if (frames.isFlagSet(11)) {
            PointArrayCodec.write(frames.getItems(), writer);
        } else {
            boolean compressed = frames.isFlagSet(14);
            FloatPoint[] items = frames.getItems();
            if (compressed) {
                ArrayCodec.writeArray(items, writer);
            } else {
                PairArrayCodec.write(items, writer);
            }
        }
    }
}
