/*
 * Converts a VectorPair to and from a stream as two points followed by a rectangle. Read and write
 * handle the fields in the same order (start, end, inner), so the stream layout matches in both
 * directions.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.VectorPair;

public class PointRecordHandler extends RecordHandler
{
	@Override
	public void read(BaseRecord obj, RecordReader reader, LongShortRecord record)
	{
		VectorPair rec = Conversions.castNullable(obj, VectorPair.class);
		if (rec != null)
		{
			// Each value taken from the reader goes through duplicate() or copy() before it is
			// stored on the record.
			rec.setStart(reader.readPoint().duplicate());
			rec.setEnd(reader.readPoint().duplicate());
			rec.setInner(reader.readRectFlipped().copy());
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(obj).getName()));
		}
	}

	@Override
	public void write(BaseRecord obj, RecordWriter writer)
	{
		VectorPair rec = Conversions.castNullable(obj, VectorPair.class);
		if (rec != null)
		{
			// readPoint pairs with writeCellRef and readRectFlipped with writeRectTransposed, so
			// changing the call on one side needs the matching change on the other.
			writer.writeCellRef(rec.getStart().duplicate());
			writer.writeCellRef(rec.getEnd().duplicate());
			writer.writeRectTransposed(rec.getInner().copy());
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(obj).getName()));
		}
	}
}
