/*
 * Reads and writes a LevelRecord as a level value followed by a reference. read takes the level
 * with readInt32Alt and the reference as a point, while write emits the level with writeInt24 and
 * the reference with writeCellRef. A record that does not cast to LevelRecord makes either method
 * throw an ArgumentException before any stream access.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LevelRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class LinkedStateCodec
extends RecordHandler
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		LevelRecord levelRecord = Conversions.castNullable(record, LevelRecord.class);
		if (levelRecord == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}

		// The level must be read before the reference because that is the order in which write
		// emits them.
		levelRecord.setLevel(reader.readInt32Alt());
		// The link is read as a point and kept as the record's reference.
		levelRecord.setRef(reader.readPoint());
	}

	@Override
	public void write(BaseRecord record, RecordWriter writer)
	{
		LevelRecord levelRecord = Conversions.castNullable(record, LevelRecord.class);
		if (levelRecord == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		}

		// Level and reference go out in the order read takes them in, so neither line can move on
		// its own.
		writer.writeInt24(levelRecord.getLevel());
		writer.writeCellRef(levelRecord.getRef());
	}
}
