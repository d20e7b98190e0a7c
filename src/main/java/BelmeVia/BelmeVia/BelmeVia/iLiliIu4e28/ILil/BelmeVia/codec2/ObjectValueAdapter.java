/*
 * Moves a ShortHolder's tag between the metafile stream and the record. Read checks the record
 * type, then takes one signed 16-bit value into the tag. Write checks again and emits that tag, so
 * a record that is written reads back with the same tag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Handler for records holding one signed 16-bit tag (ShortHolder).
 */
public class ObjectValueAdapter extends RecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord parent)
    {
        ShortHolder value = Conversions.castNullable(record, ShortHolder.class);
        // A null from the cast is rejected before any byte is read, so the reader's position is
        // left as it was when the exception is thrown.
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ", ReferenceUtil.classOf(record).getName()));
        }
        value.setTag(reader.readShort());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        ShortHolder value = Conversions.castNullable(record, ShortHolder.class);
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ", ReferenceUtil.classOf(record).getName()));
        }
        // Exactly one short is written, matching the single readShort in read.
        writer.writeShort(value.getTag());
    }
}
