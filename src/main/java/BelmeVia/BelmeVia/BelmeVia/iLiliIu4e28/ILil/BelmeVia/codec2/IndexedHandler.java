/*
 * Decodes and encodes a ShortIntRecord in this order: an int size, a point, an optional short
 * count, short kind, short tag and a second point. Read decides whether the count is present by
 * comparing the info timestamp with the code's upper bits plus 3. When there is no count, read
 * then hands trailing bitmap data to BitmapRecordCodec.readBitmap with width 2. Write always emits
 * the count and writes no bitmap.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortIntRecord;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

public class IndexedHandler extends AbstractRecordHandler
{

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
        ShortIntRecord intRecord = castNullable(record, ShortIntRecord.class);
        if( intRecord == null )
            throw new ArgumentException(concatAll(classOf(this).getName()," don't read object ",classOf(record).getName()));

        boolean hasCount = false;

        // Example: code 0x0205 shifts to 0x02, and 2 + 3 = 5, so only a timestamp of exactly 5
        // marks the count as present. A timestamp of 4 or 6 means no count.
        if( info.getTimestamp() == ((info.getCode() >> 8) + 3) )
            hasCount = true;

        intRecord.setSize(reader.readInt());
        intRecord.setFirst(reader.readPoint());
        if(hasCount)
            intRecord.setCount(reader.readShort());
        intRecord.setKind(reader.readShort());
        intRecord.setTag(reader.readShort());
        intRecord.setSecond(reader.readPoint());

        // Runs only on the no-count path. The target passed is null, so the decoded bitmap is not
        // attached to intRecord.
        if( !hasCount )
            BitmapRecordCodec.readBitmap(null, reader, 2, info.getTimestamp());

    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
        ShortIntRecord intRecord = castNullable(record, ShortIntRecord.class);
        if (intRecord == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't write object ",classOf(record).getName()));

        writer.writeInt(intRecord.getSize());
        writer.writeCellRef(intRecord.getFirst());
        // The count is narrowed to short, so a value outside -32768..32767 wraps around.
        writer.writeShort((short)intRecord.getCount());
        writer.writeShort(intRecord.getKind());
        writer.writeShort(intRecord.getTag());
        writer.writeCellRef(intRecord.getSecond());
    }
}
