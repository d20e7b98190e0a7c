/*
 * Reads and writes a ByteArrayHolder whose codec settings are packed as five shorts, seven single
 * bytes in a fixed mixed order and one packed state byte, followed by a label and optional
 * trailing data. read first runs the inherited bitmap-handler read and then fills the codec
 * fields. It sizes both the label and the data from the timestamp of it and the reader's position.
 * write emits the same shorts and bytes in the same order, then the label zero-terminated, then
 * the data only when it is present.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteArrayHolder;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PackedByte;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SpriteStateCodec
extends AbstractBitmapRecordHandler
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		ByteArrayHolder holder = Conversions.castNullable(record, ByteArrayHolder.class);
		if (holder == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}
		// The superclass read runs before the codec fields, so those fields start wherever it
		// leaves the reader.
		super.read(record, reader, it);

		holder.getCodec().setHeaderLength(reader.readShort());
		holder.getCodec().setPayloadSize(reader.readShort());
		holder.getCodec().setSourceIndex(reader.readShort());
		holder.getCodec().setExtraCount(reader.readShort());
		holder.getCodec().setChecksum(reader.readShort());

		// The single bytes are not in name order: the sequence sixth, fifth, second, third,
		// seventh, first, fourth is the stream layout, and write mirrors it exactly.
		holder.getCodec().setSixthByte(reader.readByte());
		holder.getCodec().setFifthByte(reader.readByte());
		holder.getCodec().setSecondByte(reader.readByte());

		holder.getCodec().setThirdByte(reader.readByte());
		holder.getCodec().setSeventhByte(reader.readByte());
		holder.getCodec().setFirstByte(reader.readByte());
		holder.getCodec().setFourthByte(reader.readByte());

		// The state byte is wrapped in a PackedByte, and write emits its raw value back.
		holder.getCodec().setState(new PackedByte(reader.readByte()));

		// length derived from the record size and the reader's current position
		int length = (int)((it.getTimestamp() << 1) - (reader.getStreamLength() - reader.getPosition()));
		// The length is twice the timestamp minus the bytes left in the stream. For example, with
		// timestamp 40, stream length 200 and position 150, it is 80 - 50 = 30.
		holder.getCodec().setLabel(reader.readString(length));

		// The length is recomputed because reading the label moved the position. Trailing bytes
		// are taken only when the result exceeds 2; otherwise the data field is not set.
		length = (int)((it.getTimestamp() << 1) - (reader.getStreamLength() - reader.getPosition()));
		if (length > 2)
		{
			holder.setData(reader.readBytes(length));
		}
	}

	@Override
	public void write(BaseRecord record, RecordWriter writer)
	{
		ByteArrayHolder holder = Conversions.castNullable(record, ByteArrayHolder.class);
		if (holder == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		}

		// Each int-valued getter is narrowed to short, so only its low 16 bits are written.
		writer.writeShort((short)holder.getCodec().getHeaderLength());
		writer.writeShort((short)holder.getCodec().getPayloadSize());
		writer.writeShort((short)holder.getCodec().getSourceIndex());
		writer.writeShort((short)holder.getCodec().getExtraCount());
		writer.writeShort((short)holder.getCodec().getChecksum());

		writer.writeByte(holder.getCodec().getSixthByte());
		writer.writeByte(holder.getCodec().getFifthByte());
		writer.writeByte(holder.getCodec().getSecondByte());

		writer.writeByte(holder.getCodec().getThirdByte());
		writer.writeByte(holder.getCodec().getSeventhByte());
		writer.writeByte(holder.getCodec().getFirstByte());
		writer.writeByte(holder.getCodec().getFourthByte());

		writer.writeByte(holder.getCodec().getState().getRaw());

		// The label ends with a terminating zero, and data follows only when it is non-null, so a
		// record without data ends right after the label.
		writer.writeZeroTerminatedString(holder.getCodec().getLabel());

		if (holder.getData() != null)
		{
			writer.writeBytes(holder.getData());
		}
	}
}
