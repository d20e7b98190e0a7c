/*
 * Decodes and encodes a record holding a counted table of entries. Read takes a 16-bit count and
 * then asks the reader for that many entries; write emits the array's length as a short, followed
 * by the entries. Both methods first check that the record is an EntryTable and otherwise throw
 * ArgumentException naming both classes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.EntryTable;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ArrayFieldCodec extends AbstractRecordHandler {
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord level) {
		EntryTable component = Conversions.castNullable(record, EntryTable.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		// The count has to be stored before the entries are read, because the next line passes it
		// to the reader as the number of entries to take.
		component.setCount(reader.readShort());
		component.setEntries(reader.readPoints(component.getCount()));
	}
	@Override
	public void write(BaseRecord record, RecordWriter writer) {
		EntryTable component = Conversions.castNullable(record, EntryTable.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		// The length comes from the entry array itself rather than the stored count field, so the
		// written count always matches the entries that follow it.
		writer.writeShort((short)component.getEntries().length);
		writer.writeCellRefs(component.getEntries());
	}
}
