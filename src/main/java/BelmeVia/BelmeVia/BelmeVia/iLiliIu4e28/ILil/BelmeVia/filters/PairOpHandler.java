/*
 * Converts a record between a Transform and its binary form: two rectangles read with
 * RectArrayCodec, origin then pivot, followed by an Int32 index, with process writing the same
 * layout back.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Transform;

/**
 * Reads and writes a Transform: two rectangles followed by an int.
 */
public class PairOpHandler extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        Transform tm = new Transform(bases[0]);

        // The stream fixes the order origin, pivot, index; process writes the fields in this same
        // order, so swapping any two of these reads breaks the round trip.
        tm.setOrigin(RectArrayCodec.readRect(reader));
        tm.setPivot(RectArrayCodec.readRect(reader));
        tm.setIndex(reader.readInt32());

        bases[0] = tm;
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
        Transform tm = Conversions.castNullable(base, Transform.class);
        RectArrayCodec.writeRect(tm.getOrigin(), writer);
        RectArrayCodec.writeRect(tm.getPivot(), writer);
        writer.writeInt32(tm.getIndex());
    }
}
