/*
 * Carries a ShortPair through the stream in a fixed order: two signed 16-bit values go into first
 * and second, then a rectangle follows. Write emits the same three fields in that same order. The
 * reader's and writer's rectangle methods must agree on the corner order for a record to survive a
 * round trip.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortPair;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Handler for the WMF ROUNDRECT record (ShortPair): the corner ellipse's height and width, then the rectangle stored bottom, right, top, left.
 */
public class PairRecordHandler extends RecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord parent)
    {
        ShortPair value = Conversions.castNullable(record, ShortPair.class);
        // A null from the cast is rejected before anything is read, so the stream position is
        // unchanged when the exception is thrown.
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ", ReferenceUtil.classOf(record).getName()));
        }
        value.setFirst(reader.readShort());
        value.setSecond(reader.readShort());
        value.setBounds(reader.readRectFlipped().copy());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        ShortPair value = Conversions.castNullable(record, ShortPair.class);
        if (value == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ", ReferenceUtil.classOf(record).getName()));
        }
        // First is written before second, in the order read consumed them; swapping the two would
        // exchange the ellipse height and width on reload.
        writer.writeShort(value.getFirst());
        writer.writeShort(value.getSecond());
        writer.writeRectTransposed(value.getBounds().copy());
    }
}
