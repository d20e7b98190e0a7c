/*
 * Reads and writes a RangeRecord as a total followed by two 16-bit values, maximum then minimum.
 * Both methods reject any other record type with ArgumentException naming this handler and the
 * record's class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RangeRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class RectRecordHandler2  extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader recordIO, LongShortRecord header)
    {

        RangeRecord rec = Conversions.castNullable(record, RangeRecord.class);
        // The record type is checked before any bytes are read, so a wrong type leaves the input
        // position unchanged.
        if (rec == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));

// Total
        rec.setTotal((recordIO.readInt32Alt()));
// Maximum
        rec.setMaximum(recordIO.readShort());
// Minimum
        rec.setMinimum(recordIO.readShort());
    }

    /**
     * Fields go out in the order read takes them in, total, maximum, minimum, which a round trip
     * needs.
     */
    @Override
    public void write(BaseRecord record, RecordWriter recordIO)
    {
        RangeRecord mr = Conversions.castNullable(record, RangeRecord.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));

// Total
        recordIO.writeInt24((mr.getTotal()));
// Maximum
        recordIO.writeShort(mr.getMaximum());
// Minimum
        recordIO.writeShort(mr.getMinimum());
    }
}
