/*
 * Handles a record whose body carries no fields. Read only checks that the record is a BareRecord
 * and then moves the input past the rest of the record, and write emits nothing at all.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BareRecord;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PaddingCodec extends AbstractRecordHandler {
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord level) {
		if(Conversions.castNullable(record, BareRecord.class) == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		// Everything past the first three units carries no data and is skipped
		long remaining = level.getTimestamp() - 3L;
		// For example, a level timestamp of 7 leaves 4 units, and the seek in relative mode 1
		// moves the input forward by 8, two per unit; at 3 or less nothing is skipped.
		if(remaining > 0L)
			reader.getInput().seek(remaining * 2L, 1);
	}
	@Override
	public void write(BaseRecord record, RecordWriter writer) {}
}
