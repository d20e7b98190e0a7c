/*
 * Reads and writes a LayoutMetrics record as a fixed header followed by a bitmap. read fills the
 * record from one int, one unsigned 16-bit value and eight shorts, then passes the rest of the
 * stream to BitmapRecordCodec with the cursor and the timestamp of it. write emits an int, a word
 * and eight shorts from the record's getters, then the bitmap. Both methods reject a record that
 * does not cast to LayoutMetrics before touching the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LayoutMetrics;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ItemStateCodec
extends RecordHandler
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		// A null cast result stops the read with an ArgumentException naming this handler and the
		// record's class, so no bytes are consumed.
		LayoutMetrics metrics = Conversions.castNullable(record, LayoutMetrics.class);
		if (metrics == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}
		
		// Fields are set strictly in stream order, so moving a line shifts every later field onto
		// the wrong bytes.
		metrics.setCellIndex(reader.readInt());
		metrics.setWeight(reader.readUInt16());
		metrics.setColumnStride(reader.readShort());
		metrics.setRowStride2(reader.readShort());
		metrics.setRowCount(reader.readShort());
		metrics.setPadding(reader.readShort());
		metrics.setBodySize(reader.readShort());
		metrics.setColumnCount(reader.readShort());
		metrics.setHeaderSize(reader.readShort());
		metrics.setFooterSize(reader.readShort());

		// The bitmap must follow the ten header fields because readBitmap continues from the
		// reader's current position; it gets offset 0 and the timestamp of it.
		BitmapRecordCodec.readBitmap(metrics.getCursor(), reader, 0, it.getTimestamp());
	}

	@Override
	public void write(BaseRecord record, RecordWriter writer)
	{
		LayoutMetrics metrics = Conversions.castNullable(record, LayoutMetrics.class);
		if (metrics == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		}
		
		// Write order is one int, one word, then eight shorts, and any change here must be matched
		// on the reading side.
		writer.writeInt(metrics.getDepth());
		writer.writeWord(metrics.getWeight());
		writer.writeShort(metrics.getStride());
		writer.writeShort(metrics.getColumnCount());
		writer.writeShort(metrics.getRowCount());
		writer.writeShort(metrics.getPadding());
		writer.writeShort(metrics.getBodySize());
		writer.writeShort(metrics.getColumnStride());
		writer.writeShort(metrics.getHeaderSize());
		writer.writeShort(metrics.getFooterSize());

		BitmapRecordCodec.writeBitmap(metrics.getCursor(), writer);
	}
}
