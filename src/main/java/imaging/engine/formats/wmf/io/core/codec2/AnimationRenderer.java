/*
 * Moves a ShortPair record to and from a metafile stream as two shorts followed by a rectangle.
 * Both methods first check the record type. Both then handle the second field before the first, so
 * write emits the words in the order read consumes them.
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
import app.forms.core.records.ShortPair;

public class AnimationRenderer extends AbstractRecordHandler
{

    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header)
    {
        // When castNullable returns null, an ArgumentException naming this handler and the
        // record's class is thrown before any stream bytes are consumed.
        ShortPair shortPair = Conversions.castNullable(record, ShortPair.class);
        if (shortPair == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        }

        shortPair.setSecond(reader.readShort());
        shortPair.setFirst(reader.readShort());
        shortPair.setBounds(reader.readRectFlipped().copy());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        ShortPair shortPair = Conversions.castNullable(record, ShortPair.class);
        if (shortPair == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        }

        // Second is written before first to match the order read takes them from the stream.
        writer.writeShort(shortPair.getSecond());
        writer.writeShort(shortPair.getFirst());
        writer.writeRectTransposed(shortPair.getBounds().copy());
    }
}
