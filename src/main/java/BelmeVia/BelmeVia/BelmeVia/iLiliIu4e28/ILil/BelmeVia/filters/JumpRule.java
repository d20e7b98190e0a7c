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
import app.forms.model.fields.ViewSpec;

/**
 * Handler of record type 16402, the EMF+ DrawArc record: the pen id is in the flags; the start
 * angle (kept as width), the sweep angle (kept as height) and the bounding rectangle follow, the
 * rectangle as 16-bit integers when flag 14 is set, else as floats.
 */
public class JumpRule extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ViewSpec record = new ViewSpec(specs[0]);
        // Both angles are floats read before the rectangle, and process writes them in the same
        // order, start then sweep.
        record.setWidth(reader.readFloat());
        record.setHeight(reader.readFloat());
        // Unlike FillPie, the start angle is stored as read, with no wrap into [0, 360). Flag 14
        // comes from the incoming spec and is tested the same way in process.
        record.applyTransform(record.isFlagSet(14) ? TypedRectArrayCodec.readRect(reader) : RectArrayCodec.readRect(reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        ViewSpec record = Conversions.castNullable(spec, ViewSpec.class);
        writer.writeFloat(record.getWidth());
        writer.writeFloat(record.getHeight());
        if (record.isFlagSet(14)) {
            TypedRectArrayCodec.writeRect(record.getTransform(), writer);
        } else {
            RectArrayCodec.writeRect(record.getTransform(), writer);
        }
    }
}
