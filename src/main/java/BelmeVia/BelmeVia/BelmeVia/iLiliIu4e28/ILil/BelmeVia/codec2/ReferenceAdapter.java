/*
 * Decodes and encodes one point held as the reference of a record tag, with no count or header
 * around it. Both directions narrow the record to RecordTag and treat it as a RefHolder. When the
 * narrowing yields null, they throw ArgumentException naming both classes.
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
import app.forms.core.records.RecordTag;
import app.forms.core.records.RefHolder;

/**
 * Reads and writes the reference held by a {@link RecordTag}.
 */
public class ReferenceAdapter extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord longShort)
    {
        // The cast to RefHolder lets this adapter use the same setRef and getRef calls as
        // ValueAdapter2.
        RefHolder value = (RefHolder) Conversions.castNullable(record, RecordTag.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // The point is stored exactly as readPoint returns it. Unlike MultiFieldAdapter, it is not
        // duplicated first.
        value.setRef(reader.readPoint());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        RefHolder value = (RefHolder) Conversions.castNullable(record, RecordTag.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // Writes only the point, matching the single readPoint in read.
        writer.writeCellRef(value.getRef());
    }
}
