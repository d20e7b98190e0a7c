/*
 * Handles PlainRecord2 records whose remaining data is not kept: read discards the shorts left in
 * the record, counted from the header, and write emits nothing. Both methods throw
 * ArgumentException for any other record type.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PlainRecord2;

/**
 * Record handler for PlainRecord2 that reads past the remaining record data and writes nothing.
 */
public class SkipBytesAdapter extends AbstractRecordHandler {

    @Override
    public void read(
        BaseRecord record, RecordReader reader, LongShortRecord header) {
        if (Conversions.castNullable(record, PlainRecord2.class) == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        }

        // The header's getTimestamp value minus three gives how many shorts are left to skip; for
        // example, a value of 10 skips 7 shorts.
        final long num = (header.getTimestamp() - 3);
        // Values of 3 or less give a zero or negative count, so nothing is read.
        if (num > 0) {
            // skip the remaining data
            reader.readShorts((int)num);
        }
    }

    /**
     * Only the type check runs here, and no bytes reach the writer.
     */
    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        if (Conversions.castNullable(record, PlainRecord2.class) == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        }

        // save nothing
    }
}
