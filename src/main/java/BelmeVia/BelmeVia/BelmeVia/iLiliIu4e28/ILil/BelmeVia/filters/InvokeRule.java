/*
 * Reads the clip rectangle into an ElementHolder that replaces specs[0], and writes it back from
 * the record's element in the same float layout.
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
import app.forms.model.fields.ElementHolder;

/**
 * Handler of record type 16434, the EMF+ SetClipRect record: the combine mode is in the flags and
 * the payload is one rectangle of floats.
 */
public class InvokeRule extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
        ElementHolder record = new ElementHolder(specs[0]);
        // No flag is checked here, unlike the FillRects and DrawEllipse handlers: the rectangle is
        // always decoded with RectArrayCodec, and process encodes it the same way.
        record.applyElement(RectArrayCodec.readRect(reader));
        specs[0] = record;
        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        ElementHolder record = Conversions.castNullable(spec, ElementHolder.class);
        RectArrayCodec.writeRect(record.getElement(), writer);
    }
}
