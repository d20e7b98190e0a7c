/*
 * Converts a four-edge record between its fields and four signed shorts in the stream. Each method
 * casts the record first and throws ArgumentException when the cast yields null. Read then sets
 * one edge per readShort call, and write packs the edges into one array.
 */
package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;

/**
 * Reads and writes a four-edge record (app.forms.core.records.AbstractRecordHandler) as four signed shorts in the order top, right, left, bottom.
 */
public class ShortRectHandler extends AbstractRecordHandler
{

    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header)
    {
        // The type is named by its full path because this handler's base class in this package has
        // the same simple name, AbstractRecordHandler.
        app.forms.core.records.AbstractRecordHandler shortRect = Conversions.castNullable(record, app.forms.core.records.AbstractRecordHandler.class);
        if (shortRect == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        }

        shortRect.setTop(reader.readShort());
        shortRect.setRight(reader.readShort());
        shortRect.setLeft(reader.readShort());
        shortRect.setBottom(reader.readShort());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        app.forms.core.records.AbstractRecordHandler shortRect = Conversions.castNullable(record, app.forms.core.records.AbstractRecordHandler.class);
        if (shortRect == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        }

        // The array lists the edges in the same order read sets them, so one writeShorts call
        // emits the words in the layout read expects.
        writer.writeShorts(new short[]{shortRect.getTop(), shortRect.getRight(), shortRect.getLeft(), shortRect.getBottom()});
    }
}
