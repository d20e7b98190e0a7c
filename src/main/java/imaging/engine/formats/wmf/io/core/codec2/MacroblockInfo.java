/*
 * Reads and writes an IntCell record as one unsigned word. Reading may consume a second word
 * depending on the header, while writing emits only the value word.
 */
package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntCell;
import app.forms.core.records.LongShortRecord;

public class MacroblockInfo extends AbstractRecordHandler
{

    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header)
    {
        // If castNullable returns null, an ArgumentException naming this handler and the record's
        // class is thrown and nothing is read.
        IntCell intCell = Conversions.castNullable(record, IntCell.class);
        if (intCell == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        }

        intCell.setValue(reader.readUInt16());
        // A header value of 5 consumes two words, while 4 or less consumes one.
        if (header.getTimestamp() > 4L)
        {
            /* An extra word follows when the header value exceeds 4; it is discarded */
            reader.readUInt16();
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        IntCell intCell = Conversions.castNullable(record, IntCell.class);
        if (intCell == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        }

        // The extra word read for larger header values is not written back, so the output holds
        // only the value word.
        writer.writeWord(intCell.getValue());
    }
}
