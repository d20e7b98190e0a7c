/*
 * Decodes and encodes a payload of one int32 index followed by a rectangle. accept wraps line[0]
 * in an IndexedSpec, reads the index and then the rectangle, and stores the wrapper back in
 * line[0]. process writes them in that same order with the same flag choice.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.IndexedSpec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.TypedRectArrayCodec;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Record handler (type 16398, the EMF+ FillEllipse record) with an index followed by a transform
 * whose encoding depends on flag 14.
 */
public class BranchRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        IndexedSpec indexed = new IndexedSpec(line[0]);

        // The index comes first in the stream, so it must be read before the rectangle and written
        // first in process.
        indexed.setIndex(reader.readInt32());

        // Flag 14 is tested on the new wrapper before any payload is read, so its value comes from
        // what line[0] already carries.
        indexed.applyTransform(indexed.isFlagSet(14) ?
                TypedRectArrayCodec.readRect(reader) :
                RectArrayCodec.readRect(reader));

        line[0] = indexed;

        return true;
    }

    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        IndexedSpec indexed = Conversions.castNullable(spec, IndexedSpec.class);

        writer.writeInt32(indexed.getIndex());
        // This must choose the same codec as accept for the same flag, or a written record will
        // not read back.
        if (indexed.isFlagSet(14)) {
            TypedRectArrayCodec.writeRect(indexed.getTransform(), writer);
        } else {
            RectArrayCodec.writeRect(indexed.getTransform(), writer);
        }

    }
}
