/*
 * Decodes and encodes a multi-field record as five unsigned 16-bit values and two points, then
 * passes the rest of the stream to BitmapRecordCodec. The read and write methods visit the fields
 * in one fixed order: offset, length, mode, source, status, flags, target. A field added or moved
 * must change both methods together. Any record that narrows to null as MultiFieldRecord is
 * rejected with ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.MultiFieldRecord;

/**
 * Multi Field Value Record Adapter
 * 
 *
 */
public class MultiFieldAdapter extends AbstractRecordHandler
{
    /**
     * The reader must be positioned at the start of the record, because every field is read in
     * sequence with no tag or length in front of it.
     */
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord longShort)
    {
        MultiFieldRecord value = Conversions.castNullable(record,
            MultiFieldRecord.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // Offset is read first because it is passed on to readBitmap. The timestamp from longShort
        // goes with it, so longShort must not be null here.
        value.setOffset(reader.readUInt16());
        value.setLength(reader.readUInt16());
        value.setMode(reader.readUInt16());
        // Source and target are stored as copies of the points read; write copies them again
        // through duplicate.
        value.setSource(reader.readPoint().duplicate());
        // Status and flags sit between the two points in the stream, not after both of them.
        value.setStatus(reader.readUInt16());
        value.setFlags(reader.readUInt16());
        value.setTarget(reader.readPoint().duplicate());

        // the remaining data is handled by BitmapRecordCodec
        BitmapRecordCodec.readBitmap(null, reader, value.getOffset(), longShort.getTimestamp());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        MultiFieldRecord value = Conversions.castNullable(record,
            MultiFieldRecord.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // Each 16-bit field goes out with writeWord and each point with writeCellRef, in the same
        // order that read consumes them.
        writer.writeWord(value.getOffset());
        writer.writeWord(value.getLength());
        writer.writeWord(value.getMode());
        writer.writeCellRef(value.getSource().duplicate());
        writer.writeWord(value.getStatus());
        writer.writeWord(value.getFlags());
        writer.writeCellRef(value.getTarget().duplicate());

        // the remaining data is handled by BitmapRecordCodec
        BitmapRecordCodec.writeBitmap(null, writer);
    }
}
