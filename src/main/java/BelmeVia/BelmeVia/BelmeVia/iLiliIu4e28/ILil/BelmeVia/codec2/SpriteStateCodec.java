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

/**
 * Codec for a record holding five shorts, seven bytes, one packed flag byte, a text field and an
 * optional trailing byte block. The field order in read and write must stay the same.
 */
public class SpriteStateCodec
extends BaseCodec
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		// The record must be a ByteArrayHolder; any other type, and null, fail with an
		// ArgumentException that names both classes.
		ByteArrayHolder holder = Conversions.castNullable(record, ByteArrayHolder.class);
		if (holder == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}
		// The base class reads its part before the fields below, so they start after it in the
		// stream.
		super.read(record, reader, it);

		holder.getCodec().setField1(reader.readShort());
		holder.getCodec().setField2(reader.readShort());
		holder.getCodec().setField3(reader.readShort());
		holder.getCodec().setField4(reader.readShort());
		holder.getCodec().setField5(reader.readShort());

		holder.getCodec().setByte1(reader.readByte());
		holder.getCodec().setByte2(reader.readByte());
		holder.getCodec().setByte3(reader.readByte());

		holder.getCodec().setByte4(reader.readByte());
		holder.getCodec().setByte5(reader.readByte());
		holder.getCodec().setByte6(reader.readByte());
		holder.getCodec().setByte7(reader.readByte());

		// The flag byte is kept whole in a PackedByte and written back through getRaw, so its bits
		// round-trip unchanged.
		holder.getCodec().setPacked(new PackedByte(reader.readByte()));

		// length derived from the record size and the reader's current position
		int length = (int)((it.getTimestamp() << 1) - (reader.getStreamLength() - reader.getPosition()));
		// The record's word count from it.getTimestamp() is doubled to get bytes, then the bytes
		// still left in the stream are subtracted. For example, 20 words (40 bytes) with 30 bytes
		// left gives a length of 10.
		holder.getCodec().setText(reader.readString(length));

		// The same sum is worked out again after the text has moved the position. Trailing data is
		// read only when more than 2 bytes result, so a short tail of 2 bytes or less is left
		// unread.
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

		writer.writeShort((short)holder.getCodec().getField1());
		writer.writeShort((short)holder.getCodec().getField2());
		writer.writeShort((short)holder.getCodec().getField3());
		writer.writeShort((short)holder.getCodec().getField4());
		writer.writeShort((short)holder.getCodec().getField5());

		writer.writeByte(holder.getCodec().getByte1());
		writer.writeByte(holder.getCodec().getByte2());
		writer.writeByte(holder.getCodec().getByte3());

		writer.writeByte(holder.getCodec().getByte4());
		writer.writeByte(holder.getCodec().getByte5());
		writer.writeByte(holder.getCodec().getByte6());
		writer.writeByte(holder.getCodec().getByte7());

		writer.writeByte(holder.getCodec().getPacked().getRaw());

		writer.writeZeroTerminatedString(holder.getCodec().getText());

		// Trailing bytes are optional; a null block writes nothing after the text.
		if (holder.getData() != null)
		{
			writer.writeBytes(holder.getData());
		}
	}
}
