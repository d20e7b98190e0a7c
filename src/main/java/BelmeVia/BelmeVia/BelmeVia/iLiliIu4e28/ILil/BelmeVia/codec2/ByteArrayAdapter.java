/*
 * Decodes and encodes a vector-array record as a 16-bit count followed by that many points. Both
 * read and write first narrow the incoming BaseRecord to VectorArrayRecord. When that yields null,
 * they throw ArgumentException naming this handler's class and the record's class.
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
import app.forms.core.records.VectorArrayRecord;

/**
 * Reads and writes a {@link VectorArrayRecord} as a short count followed by its vectors.
 */
public class ByteArrayAdapter extends AbstractRecordHandler
{

    /**
     * The longShort argument is not used here. Only the reader's current position matters.
     */
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord longShort)
    {
        VectorArrayRecord array = Conversions.castNullable(record,
            VectorArrayRecord.class);

        if (array == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // The count is kept in the flags field and then passed to readPoints as the number of
        // points. It must therefore be read before the points.
        array.setFlags(reader.readShort());
        array.setVectors(reader.readPoints(array.getFlags()));
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        VectorArrayRecord array = Conversions.castNullable(record,
            VectorArrayRecord.class);

        if (array == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // save array
        writer.writeShort((short) array.getVectors().length);
        // The count written just before is the array length narrowed to short, which keeps only
        // the low 16 bits. A 40000-element array would be recorded as -25536.
        writer.writeCellRefs(array.getVectors());
    }

}
