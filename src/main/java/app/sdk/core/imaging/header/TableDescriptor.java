/*
 * Holds a bitmap-info-style record. The byte constructor reads its fields from an array in either
 * a 12-byte layout or a layout of 16 bytes or more. write emits the fields in the longer layout,
 * and readEntries pulls three more ints from a stream when offset is 3 or 6. The no-argument
 * constructor presets header size 40, bit count 32 and planes 1; it is reached through create and
 * through the subclasses' no-argument constructors. Subclasses such as PrimaryHeader pass the same
 * array on and read further offsets after this constructor returns.
 */
package app.sdk.core.imaging.header;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.lib.core.common.base.bits.BitRange;
import app.lib.core.media.color.icc.io.ByteWriter;
import app.forms.imaging.core.PixelStreamWrapper;

// Descriptor extending RecordBase with offset, length, count, flags, base and checksum values and optional entries
public class TableDescriptor extends RecordBase
{
	private long offset;
	private long length;
	private int count;
	private int tableFlags;
	private long base;
	private long checksum;
	/**
	 * Stays null until readEntries finds an offset of 3 or 6.
	 */
	private int[] entries;
	
	TableDescriptor()
	{
		setHeaderSize(40);
		setBitCount(32);
		setPlanes(1);
	}
	
	TableDescriptor(byte[] data)
	{
		int len = data.length;
		// A 12-byte record takes type and flags as 16-bit values at offsets 4 and 6 with readInt.
		// The 16-byte and longer form reads them little-endian at 4 and 8. Any length from 13 to 15,
		// or below 12, leaves every field at its default.
		if (len == 12) {
			setHeaderSize(ByteConverter.readUnsignedInt(data, 0));
			setWidth(ByteConverter.readInt16(data, 4));
			setHeight(ByteConverter.readInt16(data, 6));
			setPlanes(ByteConverter.readUnsignedShort(data, 8));
			setBitCount(ByteConverter.readUnsignedShort(data, 10));
		} else if (len > 12 && len >= 16) {
			setHeaderSize(ByteConverter.readUnsignedInt(data, 0));
			setWidth(ByteConverter.readIntLittleEndian(data, 4));
			setHeight(ByteConverter.readIntLittleEndian(data, 8));
			setPlanes(ByteConverter.readUnsignedShort(data, 12));
			setBitCount(ByteConverter.readUnsignedShort(data, 14));
			if (len >= 40) {
				offset = ByteConverter.readUnsignedInt(data, 16);
				length = ByteConverter.readUnsignedInt(data, 20);
				count = ByteConverter.readIntLittleEndian(data, 24);
				tableFlags = ByteConverter.readIntLittleEndian(data, 28);
				base = ByteConverter.readUnsignedInt(data, 32);
				checksum = ByteConverter.readUnsignedInt(data, 36);
			}
		}
	}
	
	/**
	 * Writes 40 bytes in the same field order the constructor reads for arrays of 40 bytes or
	 * more. The five header values take 16 bytes and are followed by six 4-byte table fields;
	 * entries are not written.
	 */
	public static void write(PixelStreamWrapper stream, TableDescriptor value)
	{
		ByteWriter writer = new ByteWriter(stream);
		writer.writeUInt32(value.getHeaderSize());
		writer.writeInt32(value.getWidth());
		writer.writeInt32(value.getHeight());
		writer.writeUInt16(value.getPlanes());
		writer.writeUInt16(value.getBitCount());

		writer.writeUInt32(value.offset);
		writer.writeUInt32(value.length);
		writer.writeInt32(value.count);
		writer.writeInt32(value.tableFlags);
		writer.writeUInt32(value.base);
		writer.writeUInt32(value.checksum);
	}
	
	// Reads three entries when offset is 3 (12 bytes) or 6 (16 bytes) and adds the bytes read to ranges[0].version
	public static void readEntries(TableDescriptor desc, BitRange[] ranges, PixelStreamWrapper stream)
	{
			// The mask treats offset as an unsigned 32-bit value before it is compared with 3 and
			// 6.
			long off = desc.offset & 4294967295L;
			int count;
			if (off == 3)
			{
					count = 12;
			}
			else
			{
					// Any other offset returns here and leaves entries and ranges as they were.
					if (off != 6)
					{
							return;
					}
					count = 16;
			}

			byte[] buffer;

			buffer = new byte[count];
			stream.read(buffer, 0, buffer.length);
			// For a 16-byte read, the last four bytes are taken from the stream but not stored.
			int[] entries = new int[3];
			entries[0] = ByteConverter.readIntLittleEndian(buffer, 0);
			entries[1] = ByteConverter.readIntLittleEndian(buffer, 4);
			entries[2] = ByteConverter.readIntLittleEndian(buffer, 8);
			desc.entries = entries;
			// Both sides are taken as unsigned 32-bit values and the sum wraps. A length of 100
			// plus 16 gives 116, while 4294967290 plus 12 gives 6.
			ranges[0].setLength((int) (((ranges[0].getLength() & 4294967295L) + (buffer.length & 4294967295L)) & 4294967295L));
	}
	
	public static TableDescriptor parse(byte[] data)
	{
		return new TableDescriptor(data);
	}
	
	public static TableDescriptor create()
	{
		return new TableDescriptor();
	}

	public final void setOffset(long offset)
	{
		this.offset = offset;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final long getOffset()
	{
		return this.offset;
	}

	public final long getLength()
	{
		return this.length;
	}

	public final int getCount()
	{
		return this.count;
	}

	public final long getChecksum()
	{
		return this.checksum;
	}

	public final int[] getEntries()
	{
		return this.entries;
	}

	public final long getBase()
	{
		return this.base;
	}

	public final void setLength(long length)
	{
		this.length = length;
	}

	public final int getTableFlags()
	{
		return this.tableFlags;
	}

	public final void setTableFlags(int value)
	{
		this.tableFlags = value;
	}

	public final void setBase(long base)
	{
		this.base = base;
	}

	public final void setChecksum(long checksum)
	{
		this.checksum = checksum;
	}
}
