/*
 * Reads and writes an IndexHolder as four values in a fixed order: index, total, maximum, minimum.
 * The index travels as a 16-bit word, and the two bounds travel as shorts. The total is read with
 * readInt32Alt and written with writeInt24. A record that is not an IndexHolder makes either
 * method throw an ArgumentException before the stream is touched.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IndexHolder;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class MotionStateCodec
extends RecordHandler
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		IndexHolder indexHolder = Conversions.castNullable(record, IndexHolder.class);
		if (indexHolder == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}
		
		// Maximum comes before minimum in the stream, so swapping those two lines would exchange
		// the bounds.
		indexHolder.setIndex(reader.readUInt16());	
		indexHolder.setTotal(reader.readInt32Alt());
		indexHolder.setMaximum(reader.readShort());
		indexHolder.setMinimum(reader.readShort());
	}

	@Override
	public void write(BaseRecord record, RecordWriter writer)
	{
		IndexHolder indexHolder = Conversions.castNullable(record, IndexHolder.class);
		if (indexHolder == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		}
		
		// Write keeps the same four-field order as read, and each field goes out through the
		// writer call paired with it here.
		writer.writeWord(indexHolder.getIndex());
		writer.writeInt24(indexHolder.getTotal());
		writer.writeShort(indexHolder.getMaximum());
		writer.writeShort(indexHolder.getMinimum());
	}
}
