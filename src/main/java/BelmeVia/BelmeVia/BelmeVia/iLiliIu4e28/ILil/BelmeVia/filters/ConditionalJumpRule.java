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
import app.forms.model.fields.ElementField;

/**
 * Handler of record type 16399, the EMF+ DrawEllipse record: the pen id is in the flags and the
 * payload is the bounding rectangle, as 16-bit integers when flag 14 is set, else as floats.
 */
public class ConditionalJumpRule extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ElementField record = new ElementField(specs[0]);
        // No payload comes before the rectangle. Flag 14, taken from the incoming spec, picks
        // 16-bit integers or floats.
        record.applyElement(record.isFlagSet(14) ? TypedRectArrayCodec.readRect(reader) : RectArrayCodec.readRect(reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        ElementField record = Conversions.castNullable(spec, ElementField.class);
        // This must be the same flag test as in accept, or the rectangle would be read back with
        // the other encoding.
        if (record.isFlagSet(14)) {
            TypedRectArrayCodec.writeRect(record.getElement(), writer);
        } else {
            RectArrayCodec.writeRect(record.getElement(), writer);
        }
    }
}
