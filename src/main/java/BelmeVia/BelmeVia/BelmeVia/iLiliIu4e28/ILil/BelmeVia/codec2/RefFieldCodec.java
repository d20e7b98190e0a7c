/*
 * Reads and writes a record holding one 16-bit code in a ShortValue. Read takes the code and, when
 * the level's timestamp is above 4, consumes and drops one more unsigned 16-bit value so the input
 * ends up past the whole record. Write emits only the code. A record of the wrong type raises
 * ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class RefFieldCodec extends AbstractRecordHandler {
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord level) {
		ShortValue component = Conversions.castNullable(record, ShortValue.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		component.setCode(reader.readShort());
		// Above level 4 an extra value follows and is discarded
		if(level.getTimestamp() > 4L)
			reader.readUInt16();
	}
	@Override
	public void write(BaseRecord record, RecordWriter writer) {
		ShortValue component = Conversions.castNullable(record, ShortValue.class);
		if(component == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		// Only the code is written, at every level, so the extra value skipped on read is never
		// produced here.
		writer.writeShort(component.getCode());
	}
}
