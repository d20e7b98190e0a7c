/*
 * Decodes and encodes a delegating slot as one unsigned 16-bit word. Any record that narrows to
 * null as DelegatingSlot is rejected with ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingSlot;
import app.forms.core.records.LongShortRecord;

public class SingleFieldAdapter extends AbstractRecordHandler
{
    /**
     * Consumes exactly one word. The longShort argument is not used.
     */
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord longShort)
    {
        DelegatingSlot value = Conversions.castNullable(record,
            DelegatingSlot.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // The word read here is stored through setFallback.
        value.setFallback(reader.readUInt16());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        DelegatingSlot value = Conversions.castNullable(record,
            DelegatingSlot.class);

        if (value == null)
        {
            throw new ArgumentException(StringUtils2
                .concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(record).getName()));
        }

        // Writing emits the result of getValue as one word, while read fills the slot through
        // setFallback. What gets written therefore depends on what getValue returns for this slot.
        writer.writeWord(value.getValue());
    }
}
