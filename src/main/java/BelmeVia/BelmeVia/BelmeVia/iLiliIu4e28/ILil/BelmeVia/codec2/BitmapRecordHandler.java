/*
 * Converts a ByteRecord to and from a stream in three parts: a 16-bit bitmap header via
 * Bitmap16Codec, a fixed 18-byte data block, and a pixel block held as the key. On read, the
 * length of the pixel block comes from the header.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PacketHeader;

public class BitmapRecordHandler extends AbstractBitmapRecordHandler
{
	@Override
	public void read(BaseRecord obj, RecordReader reader, LongShortRecord record)
	{
		ByteRecord rec = Conversions.castNullable(obj, ByteRecord.class);

		if (rec != null)
		{
			super.read(obj, reader, record);
			PacketHeader store = rec.getStore();
			// Must run before the size step, which reads fields from store.
			Bitmap16Codec.readBitmap16(store, reader, true);
			// each scan line is padded to a multiple of 16 bits
			long bitmapSize = (((((long) store.getOffset() * (store.getChecksum() & 0xFF)) + 15) >> 4) << 1) * (long) store.getCode();
			// The math is done in long so it cannot wrap: offset 10, checksum low byte 1 and code
			// 4 give ((10+15)>>4)<<1 = 2 bytes per line, times 4 = 8. Results outside
			// 0..Integer.MAX_VALUE are refused before the int cast.
			if (bitmapSize < 0 || bitmapSize > Integer.MAX_VALUE)
			{
				throw new ArgumentException("Invalid bitmap size in record header");
			}
			rec.setData(reader.readBytes(18));
			rec.setKey(reader.readBytes((int) bitmapSize));
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(obj).getName()));
		}
	}

	@Override
	public void write(BaseRecord obj, RecordWriter writer)
	{
		ByteRecord rec = Conversions.castNullable(obj, ByteRecord.class);
		if (rec != null)
		{
			Bitmap16Codec.writeBitmap16(rec.getStore(), writer);
			// Null or wrongly sized data becomes 18 zero bytes, so the key stays at the offset
			// read expects.
			if (rec.getData() != null && rec.getData().length == 18)
			{
				writer.writeBytes(rec.getData());
			}
			else
			{
				writer.writeBytes(new byte[18]);
			}
			writer.writeBytes(rec.getKey());
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(obj).getName()));
		}
	}
}
