/*
 * Reads and writes a DelegatingValue record whose stream form is one 16-bit word. Reading stores
 * the word as the record's fallback and then passes the record's current value to the reader's
 * releaseIndex; writing emits getValue rather than the fallback directly. Either method throws
 * ArgumentException naming both classes when the record is not a DelegatingValue.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.LongShortRecord;

public class ValueHandler extends RecordHandler {
    @Override
    public void read(BaseRecord baseRecord, RecordReader recordReader,
                     LongShortRecord longShortRecord) {
        DelegatingValue refValue = Conversions.castNullable(baseRecord, DelegatingValue.class);
        if (refValue == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't read object ",
                ReferenceUtil.classOf(baseRecord).getName()));
        } else {
            refValue.setFallback(recordReader.readUInt16());
            // Must stay after setFallback, so that getValue is read only once the new word has
            // been stored on the record.
            recordReader.releaseIndex(refValue.getValue());
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        DelegatingValue refValue = Conversions.castNullable(record, DelegatingValue.class);
        if (refValue == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Writes getValue, not the stored fallback, so the output depends on whatever getValue
            // returns for this record.
            writer.writeWord(refValue.getValue());
        }
    }
}
