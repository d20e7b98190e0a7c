/*
 * Reads and writes a TargetHolder's target as three stream fields: a 16-bit capacity, a buffer
 * read as point integers and written as a cell address, and a level value. On read the base
 * handler first assigns the record an index; write does not call the base handler and emits only
 * the three fields.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.TargetHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PdfWriter extends AbstractBitmapRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        TargetHolder holder = Conversions.castNullable(value,
                TargetHolder.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        // The original value, not the cast holder, is passed on, so the record must also be an
        // IntValue or the base read throws; a failure there leaves the target untouched.
        super.read(value, reader, record);
        // Field order is style (capacity), width (buffer), colour (level); another order would shift every
        // later field.
        holder.getTarget().setCapacity(reader.readUInt16());
        holder.getTarget().copyBufferTo(reader.readPointInts());
        holder.getTarget().setLevel(reader.readInt32Alt());
    }

    /**
     * Emits style, width and colour in that order through the writer's own width methods.
     */
    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        TargetHolder holder = Conversions.castNullable(object,
                TargetHolder.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));
        }
        writer.writeWord(holder.getTarget().getCapacity());
        writer.writeCellAddress(holder.getTarget().getBuffer());
        writer.writeInt24(holder.getTarget().getLevel());
    }
}
