/*
 * Reads and writes a ShortFieldRecord laid out as one int, then eight 16-bit fields, then a bitmap
 * body. Read fills the fixed fields in a set order and hands the rest of the input to
 * BitmapRecordCodec.readBitmap. Write emits the same fields in the same order and ends with
 * BitmapRecordCodec.writeBitmap. Either method throws ArgumentException for any other record type.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class StructCodec extends AbstractRecordHandler {
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord level) {
		ShortFieldRecord component = Conversions.castNullable(record, ShortFieldRecord.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		// The stream carries only positions, not names, so this sequence of reads must match the
		// sequence of writes in write field for field.
		component.setLength(reader.readInt());
		component.setKind(reader.readShort());
		component.setStep(reader.readShort());
		component.setStride(reader.readShort());
		component.setCount(reader.readShort());
		component.setRows(reader.readShort());
		component.setPitch(reader.readShort());
		component.setTail(reader.readShort());
		component.setOffset(reader.readShort());
		// The bitmap is read last, starting at index 0 and given the level's timestamp, so it sees
		// the input already positioned after the fixed fields.
		BitmapRecordCodec.readBitmap(component.getAddListener(), reader, 0, level.getTimestamp());
	}
	@Override
	public void write(BaseRecord record, RecordWriter writer) {
		ShortFieldRecord component = Conversions.castNullable(record, ShortFieldRecord.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		writer.writeInt(component.getLength());
		writer.writeShort(component.getKind());
		writer.writeShort(component.getStep());
		writer.writeShort(component.getStride());
		writer.writeShort(component.getCount());
		writer.writeShort(component.getRows());
		writer.writeShort(component.getPitch());
		writer.writeShort(component.getTail());
		writer.writeShort(component.getOffset());
		BitmapRecordCodec.writeBitmap(component.getAddListener(), writer);
	}
}
