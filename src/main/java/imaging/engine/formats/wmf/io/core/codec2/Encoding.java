package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import imaging.engine.formats.wmf.objects.RecordHeader;
import app.forms.core.records.RefHolder;
import imaging.engine.formats.wmf.objects.RefHolderRecord;

/**
 * Handles a RefHolderRecord whose only payload is one point.
 */
public class Encoding extends AbstractRecordHandler
{

    @Override
    public void read(BaseRecord record, RecordReader reader, RecordHeader header)
    {
        RefHolder refHolder = Conversions.castNullable(record, RefHolderRecord.class);
        if (refHolder == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getSimpleName(), " don't read object ", ReferenceUtil.classOf(record).getSimpleName()));
        }

        // Only the x of the point is kept; the y is read to advance the stream and then dropped.
        refHolder.setRef(reader.readPoint().getX());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        RefHolder refHolder = Conversions.castNullable(record, RefHolderRecord.class);
        if (refHolder == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getSimpleName(), " don't write object ", ReferenceUtil.classOf(record).getSimpleName()));
        }

        // Writes the x of the stored reference as the cell ref, matching the single point read.
        writer.writeCellRef(refHolder.getRef().getX());
    }
}
