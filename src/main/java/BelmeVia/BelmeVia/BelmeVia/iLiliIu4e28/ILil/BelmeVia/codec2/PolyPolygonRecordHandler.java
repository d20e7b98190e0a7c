/*
 * Converts a MatrixHolder of point rows to and from a stream laid out as a 16-bit row count, then
 * one length per row, then the points of every row in order. Read fills rowCount, indexes and
 * cells from that layout, while write derives the count and lengths from cells alone.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.MatrixHolder;

public class PolyPolygonRecordHandler extends RecordHandler
{
	@Override
	public void read(BaseRecord obj, RecordReader reader, LongShortRecord record)
	{
		MatrixHolder rec = Conversions.castNullable(obj, MatrixHolder.class);
		if (rec != null)
		{
			rec.setRowCount(reader.readUInt16());
			// indexes holds one point count per row, and row i reads exactly indexes[i] points; a
			// row count of 0 leaves cells as an empty array.
			rec.setIndexes(reader.readIntList(rec.getRowCount()));
			rec.setCells(new Point2[rec.getRowCount()][]);
			for (int i = 0; i < rec.getCells().length; i++)
			{
				rec.getCells()[i] = reader.readPoints(rec.getIndexes()[i]);
			}
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(obj).getName()));
		}
	}

	@Override
	public void write(BaseRecord obj, RecordWriter writer)
	{
		MatrixHolder rec = Conversions.castNullable(obj, MatrixHolder.class);
		if (rec != null)
		{
			// Only cells is checked for null here; the lengths written below come from each row's
			// array, so rowCount and indexes are not used on write.
			if (rec.getCells() != null)
			{
				writer.writeWord(rec.getCells().length);
			}
			else
			{
				throw new ArgumentException("wmfPolyPolygon APoints can not be null");
			}
			for (int i = 0; i < rec.getCells().length; i++)
			{
				writer.writeWord(rec.getCells()[i].length);
			}
			for (int i = 0; i < rec.getCells().length; i++)
			{
				writer.writeCellRefs(rec.getCells()[i]);
			}
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(obj).getName()));
		}
	}
}
