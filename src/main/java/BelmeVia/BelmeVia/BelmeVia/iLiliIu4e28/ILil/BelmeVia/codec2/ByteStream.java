/*
 * Moves a rectangle between an EmptyRecord2 record and the stream: read stores the reader's
 * flipped rectangle as the record's inner value, and write emits that inner value with the
 * writer's transposed rectangle method.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.EmptyRecord2;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ByteStream extends AbstractRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        RefWrapper empty = Conversions.castNullable(value, EmptyRecord2.class);
        // Any record that is not an EmptyRecord2 is rejected with an ArgumentException naming this
        // handler's class and the record's class, so nothing is read from the stream.
        if (empty == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));

        }

        empty.setInner(reader.readRectFlipped());
    }

    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        RefWrapper empty = Conversions.castNullable(object, EmptyRecord2.class);
        // The same type check guards write, so nothing reaches the writer for a wrong record type.
        if (empty == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));

        }

        writer.writeRectTransposed(empty.getInner());
    }
}
