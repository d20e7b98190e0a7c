/*
 * Reads one record's fields from a binary stream into a StringField and writes them back. accept
 * fills the field in stream order, skips to the end of the record's declared length and hands the
 * field back through line[0]. process writes the same fields in the same order, then aligns.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters;

import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.StringField;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.core.io.format.codecs.RectArrayCodec;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Record handler (type 16412, the EMF+ DrawString record) with three ints, a rect, a string and
 * trailing padding up to the declared length.
 */
public class LongRegisterRewriter extends BaseRecordHandler {

    @Override
    public boolean accept(BaseSpec[] line, BinaryReader reader, LayerState state) {
        // The field is built from the incoming spec; getKeyLength, which the skip below uses, is
        // not set by any read in this method.
        StringField field = new StringField(line[0]);
        // The start position is captured before any read so the skip below can measure bytes
        // consumed.
        long startPosition = reader.getBaseStream().getPosition();
        field.setBrushId(reader.readInt32());
        field.setOffset(reader.readInt32());
        field.setIndex(reader.readInt32());
        field.applyElement(RectArrayCodec.readRect(reader));
        // The string length comes from the index read two fields earlier, so that read must
        // precede this one.
        field.setLabel(StreamUtils.readString(field.getIndex(), reader));

        // Skip whatever is left of the record's declared length.
        long bytesRead =
                reader.getBaseStream().getPosition() - startPosition;
        // Example: a declared length of 40 with 34 bytes read leaves 6 to skip.
        int remaining = field.getKeyLength() - (int) bytesRead;
        // Seeks by remaining with origin 1, relative to the current position, so the stream ends
        // at the record's declared end whatever string length was read.
        reader.getBaseStream().seek(remaining, 1);

        // Callers get the decoded record back through the array slot, not the return value.
        line[0] = field;

        return true;
    }

    /**
     * The output length is the fields plus alignment padding; getKeyLength plays no part when
     * writing.
     */
    @Override
    public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
        StringField field = Conversions.castNullable(spec,
                StringField.class);
        // Writes getBrushId where accept stored the value with setBrushId.
        writer.writeInt32(field.getBrushId());
        // Same order as accept: offset, then index, which the reader uses as the string length.
        writer.writeInt32(field.getOffset());
        writer.writeInt32(field.getIndex());

        RectArrayCodec.writeRect(field.getElement(), writer);
        // The written string is whatever the label holds; index was written separately above and
        // is not recomputed from it.
        StreamUtils.writeString(field.getLabel(), writer);

        // Pad the record to a 4-byte boundary.
        StreamUtils.alignWriter(writer, 4);
    }
}
