/*
 * Decodes and encodes one point held as the reference of a record node. It has the same layout as
 * ReferenceAdapter but accepts RecordNode instead of RecordTag. Both directions throw
 * ArgumentException, naming both classes, when the record narrows to null.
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
import app.forms.core.records.RecordNode;
import app.forms.core.records.RefHolder;

/**
 * Reads and writes the reference held by a {@link RecordNode}.
 */
public class ValueAdapter2 extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord longShort)
    {
        // The narrowed RecordNode is treated as a RefHolder so that its reference can be set and
        // read.
        RefHolder value = (RefHolder) Conversions.castNullable(record, RecordNode.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // The point is stored exactly as readPoint returns it, without duplication. The longShort
        // argument is not used.
        value.setRef(reader.readPoint());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        RefHolder value = (RefHolder) Conversions.castNullable(record, RecordNode.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // Emits just the reference point, so the written form is the single point that read
        // consumes.
        writer.writeCellRef(value.getRef());
    }
}
