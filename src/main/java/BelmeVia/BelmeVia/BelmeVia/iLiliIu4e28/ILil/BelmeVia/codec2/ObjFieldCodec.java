/*
 * Reads and writes a record carrying one integer value. Read stores the result of readInt32Alt
 * into the IntSlot, and write emits that value through writeInt24. Each method rejects any record
 * that is not an IntSlot with an ArgumentException naming the codec and record classes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntSlot;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ObjFieldCodec extends AbstractRecordHandler {
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord level) {
		IntSlot component = Conversions.castNullable(record, IntSlot.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		// The level argument is not consulted, so the read is the same at every level.
		component.setValue(reader.readInt32Alt());
	}
	@Override
	public void write(BaseRecord record, RecordWriter writer) {
		IntSlot component = Conversions.castNullable(record, IntSlot.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		writer.writeInt24(component.getValue());
	}
}
