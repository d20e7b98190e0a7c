package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.IntCell;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Handler for the WMF SETTEXTALIGN record (IntCell): a 16-bit text alignment mode, then in some files a reserved 16-bit field, which is skipped; write emits the mode only.
 */
public class ValueRecordHandler extends RecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord parent)
    {
        IntCell value = Conversions.castNullable(record, IntCell.class);
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ", ReferenceUtil.classOf(record).getName()));
        }
        // The mode is read unsigned (0 to 65535). A second word is consumed and dropped only when
        // the parent's getTimestamp() is above 4. At 4 or below, the mode is the whole payload.
        value.setValue(reader.readUInt16());
        // records of four words and more carry the reserved field
        if (parent.getTimestamp() > 4L)
            reader.readUInt16();
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        IntCell value = Conversions.castNullable(record, IntCell.class);
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ", ReferenceUtil.classOf(record).getName()));
        }
        // Only the mode is written, even when a reserved word was skipped on read. A record read
        // with a parent value above 4 therefore comes back one word shorter.
        writer.writeWord(value.getValue());
    }
}
