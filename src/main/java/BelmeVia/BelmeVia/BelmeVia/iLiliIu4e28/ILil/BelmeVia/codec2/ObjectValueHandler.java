/*
 * Reads and writes a record whose whole content is one 16-bit value kept in an IntHolderA. Both
 * directions cast first and throw ArgumentException naming this handler and the record's class
 * when the record is of another type.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntHolderA;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ObjectValueHandler extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader recordIO, LongShortRecord header)
    {
        IntHolderA iv = Conversions.castNullable(record, IntHolderA.class);
        if (iv == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));

        // Paired with writeWord below, so a round trip keeps this record at one 16-bit field.
        iv.setValue(recordIO.readUInt16());
    }

    @Override
    public void write(BaseRecord record, RecordWriter recordIO)
    {
        IntHolderA iv = Conversions.castNullable(record, IntHolderA.class);
        if (iv == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        recordIO.writeWord(iv.getValue());
    }
}
