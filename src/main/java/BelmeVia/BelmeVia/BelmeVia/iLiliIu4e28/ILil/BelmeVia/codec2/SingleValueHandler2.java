/*
 * Reads and writes an IntValueHolder as a single 16-bit word: read stores the result of readUInt16
 * into the holder's value and write emits that value with writeWord. Any other record type makes
 * either method throw ArgumentException with a message built from the handler's and the record's
 * class names, before anything is read or written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntValueHolder;
import app.forms.core.records.LongShortRecord;

public class SingleValueHandler2 extends RecordHandler {
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord lsRecord) {
        IntValueHolder intValueHolder = Conversions.castNullable(record, IntValueHolder.class);
        if (intValueHolder == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Uses the unsigned reader, which pairs with writeWord in write, so a round trip keeps
            // the same field width.
            intValueHolder.setValue(reader.readUInt16());
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        IntValueHolder intValueHolder = Conversions.castNullable(record, IntValueHolder.class);
        if (intValueHolder == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Exactly one word is written, matching the single word consumed in read.
            writer.writeWord(intValueHolder.getValue());
        }
    }
}
