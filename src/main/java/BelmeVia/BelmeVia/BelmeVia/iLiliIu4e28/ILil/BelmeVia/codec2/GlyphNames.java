/*
 * Reads and writes a three-field item held by a SingleRefHolder: a short, one wider integer and a
 * short, kept in the item's right, bottom and top slots. Read first lets the base handler assign
 * the record an index, then takes the three fields from the stream; write does not call the base
 * handler and emits only the three fields in the same order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.SingleRefHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class GlyphNames extends AbstractBitmapRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        SingleRefHolder holder = Conversions
                .castNullable(value, SingleRefHolder.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        // The base read casts the holder to IntValue, so a SingleRefHolder that is not also an
        // IntValue fails there with an ArgumentException before any field is read.
        super.read(holder, reader, record);

        // Order is style (right), colour (bottom), hatch (top): two shorts around one Int32Alt value.
        holder.getItem().setRight(reader.readShort());
        holder.getItem().setBottom(reader.readInt32Alt());
        holder.getItem().setTop(reader.readShort());
    }

    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        SingleRefHolder holder = Conversions
                .castNullable(object, SingleRefHolder.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));
        }

        // The cast to short keeps only the low 16 bits, so a right value of 70000 is written as
        // 4464.
        writer.writeShort((short) holder.getItem().getRight());
        writer.writeInt24(holder.getItem().getBottom());
        writer.writeShort((short) holder.getItem().getTop());
    }
}
