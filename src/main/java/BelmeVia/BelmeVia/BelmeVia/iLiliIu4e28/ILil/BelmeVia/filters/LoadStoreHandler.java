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
import app.forms.model.fields.ElementPairField;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Reads and writes an ElementPairField: two ints followed by two rectangles.
 * Flag bit 14 selects which codec encodes the second rectangle.
 */
public class LoadStoreHandler extends BaseRecordHandler {

    /**
     * The two ints are read as flags, then index. Then the second rectangle, which always uses the
     * plain codec. Only the first rectangle depends on flag bit 14.
     */
    @Override
    public boolean accept(BaseSpec[] bases, BinaryReader reader, LayerState env) {
        ElementPairField ep = new ElementPairField(bases[0]);
        ep.setImageAttributesId(reader.readInt32());
        ep.setIndex(reader.readInt32());
        ep.applySecond(RectArrayCodec.readRect(reader));
        // Flag 14 of the record (compressed rectangles) picks the codec of the destination.
        if (ep.isFlagSet(14)) {
            ep.applyFirst(TypedRectArrayCodec.readRect(reader));
        } else {
            ep.applyFirst(RectArrayCodec.readRect(reader));
        }

        bases[0] = ep;
        return true;
    }

    @Override
    public void process(BaseSpec base, BinaryWriter writer, Counter ctx) {
        ElementPairField ep = Conversions.castNullable(base, ElementPairField.class);
        // The image attributes id, read into the same slot by accept.
        writer.writeInt32(ep.getImageAttributesId());
        writer.writeInt32(ep.getIndex());
        // The second rectangle is written before the first, mirroring the read order.
        RectArrayCodec.writeRect(ep.getSecond(), writer);

        boolean isCtr = ep.isFlagSet(14);
        FloatRectangle r2 = ep.getFirst();

        if (isCtr) {
            TypedRectArrayCodec.writeRect(r2, writer);
        } else {
            RectArrayCodec.writeRect(r2, writer);
        }
    }
}
