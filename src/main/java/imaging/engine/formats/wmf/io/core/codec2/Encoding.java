package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefHolder;
import app.forms.core.records.SimpleRecord;

/**
 * Handles a SimpleRecord whose only payload is one point.
 */
public class Encoding extends AbstractRecordHandler
{

    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header)
    {
        RefHolder refHolder = Conversions.castNullable(record, SimpleRecord.class);
        if (refHolder == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        }

        // The point read is copied with duplicate before it is stored as the reference.
        refHolder.setRef(reader.readPoint().duplicate());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        RefHolder refHolder = Conversions.castNullable(record, SimpleRecord.class);
        if (refHolder == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        }

        // Writes a copy of the stored reference as the cell ref, matching the single point read.
        writer.writeCellRef(refHolder.getRef().duplicate());
    }
}
