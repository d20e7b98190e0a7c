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
import app.forms.model.fields.Scale;

/**
 * Handler of record type 16400, the EMF+ FillPie record: the brush (index), the start angle
 * (kept as height), the sweep angle (kept as width) and the bounding rectangle, as 16-bit
 * integers when flag 14 is set, else as floats.
 */
public class RotationFilter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        Scale record = new Scale(specs[0]);
        record.setIndex(reader.readInt32());
        // The start angle is read first but stored last, after wrapping. The sweep goes into width
        // as read.
        float start = reader.readFloat();
        record.setWidth(reader.readFloat());
        // The start angle is kept within [0, 360), as for the DrawPie record.
        start %= 360.0F;
        // Java's % keeps the sign of the dividend, so a negative start stays negative and is
        // lifted here. For example, -30 becomes 330, while 400 became 40 on the line above.
        if (start < 0.0F) {
            start += 360.0F;
        }
        record.setHeight(start);
        record.applyTo(record.isFlagSet(14) ? TypedRectArrayCodec.readRect(reader) : RectArrayCodec.readRect(reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        Scale record = Conversions.castNullable(spec, Scale.class);
        writer.writeInt32(record.getIndex());
        // The wrapped start is written, so a file with a start angle of 400 comes back with 40.
        writer.writeFloat(record.getHeight());
        writer.writeFloat(record.getWidth());
        if (record.isFlagSet(14)) {
            TypedRectArrayCodec.writeRect(record.getAnchor(), writer);
        } else {
            RectArrayCodec.writeRect(record.getAnchor(), writer);
        }
    }
}
