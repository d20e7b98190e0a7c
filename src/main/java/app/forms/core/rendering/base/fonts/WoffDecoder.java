/*
 * Converts a WOFF font stream into a plain sfnt font written to another stream. decode reads the
 * WOFF header and table directory, checks each entry, sorts the entries by tag and gives each
 * table an aligned offset in the output. It then writes the sfnt header, the directory and the
 * table data, inflating tables that were compressed. The source must be seekable, since tables are
 * read in tag order rather than in file order.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.TransformRecord;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

import java.util.Comparator;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class WoffDecoder
{
	/**
	 * Returns the largest i with 2^i <= number by counting up until the power exceeds it. For 5
	 * the loop stops at i = 3 and returns 2; for 0 it returns -1.
	 */
	private static int log2Floor(int number)
	{
		int i;
		for (i = 0; MathUtils.power(2.000000, i) <= number; i++)
		{
		}
		return i - 1;
	}
	public void decode(AbstractStream source, AbstractStream result)
	{
		DataReader reader = new DataReader(source);
		BinaryWriter writer = new BinaryWriter(result);
		WoffHeader header = new WoffHeader();
		header.signature = reader.readLong();
		// 0x774F4646 is the "wOFF" signature
		if ((header.signature & 4294967295L) != 2001684038L)
		{
			throw new UnsupportedOperationException("Unsupported woff signature version.");
		}
		header.flavor = reader.readLong();
		long woffLength = reader.readLong() & 4294967295L;
		header.numTables = reader.readInt();
		// The remaining header fields are read only to move the reader forward to the table
		// directory.
		reader.readInt();
		reader.readLong();
		reader.readInt();
		reader.readInt();
		reader.readLong();
		reader.readLong();
		reader.readLong();
		reader.readLong();
		reader.readLong();
		int queryRange = header.numTables & 65535;
		TableDirectoryEntry[] entries = new TableDirectoryEntry[queryRange];
		for (int i = 0; i < queryRange; i++)
		{
			TableDirectoryEntry entry = new TableDirectoryEntry();
			entry.tag = reader.readLong();
			entry.offset = reader.readLong();
			entry.compLength = reader.readLong();
			entry.origLength = reader.readLong();
			entry.origChecksum = reader.readLong();
			long compLength = entry.compLength & 4294967295L;
			long origLength = entry.origLength & 4294967295L;
			// Both lengths are masked to unsigned 32-bit values. These checks keep the later int
			// casts of both lengths in range and make sure each stored table lies inside the
			// declared WOFF length.
			if (compLength > origLength || origLength > Integer.MAX_VALUE || (entry.offset & 4294967295L) + compLength > woffLength)
			{
				throw new IllegalArgumentException("Invalid woff table directory entry.");
			}

			entries[i] = entry;
		}
		java.util.Arrays.sort(entries, new TagComparator());
		// The output starts with a 12-byte header followed by one 16-byte directory entry per
		// table, so with 5 tables the table data begins at 92.
		long dataWriteOffset = (12 + ((header.numTables & 65535) << 4));
		for (int i = 0; i < queryRange; i++)
		{
			TableDirectoryEntry entry = entries[i];
			// table data starts on a 4-byte boundary
			dataWriteOffset += 3;
			dataWriteOffset &= ~3;
			entry.dataOffset = dataWriteOffset;
			dataWriteOffset += entry.origLength & 4294967295L;
			if (dataWriteOffset > Integer.MAX_VALUE)
			{
				throw new IllegalArgumentException("Invalid woff table directory entry.");
			}
		}
		writer.writeUInt32(EndianConverter.toUInt32(header.flavor));
		writer.writeInt16(EndianConverter.toInt16(header.numTables));
		int log2 = log2Floor(header.numTables & 65535);
		// With 5 tables, log2 is 2, searchRange is 4 * 16 = 64 and rangeShift is 80 - 64 = 16.
		int searchRange = ((1 << log2) << 4);
		writer.writeInt16(EndianConverter.toInt16(searchRange));
		writer.writeInt16(EndianConverter.toInt16(log2));
		int rangeShift = (((header.numTables & 65535) << 4) - (65535 & searchRange));
		writer.writeInt16(EndianConverter.toInt16(rangeShift));
		for (int i = 0; i < queryRange; i++)
		{
			TableDirectoryEntry entry = entries[i];
			writer.writeUInt32(EndianConverter.toUInt32(entry.tag));
			writer.writeUInt32(EndianConverter.toUInt32(entry.origChecksum));
			writer.writeUInt32(EndianConverter.toUInt32(entry.dataOffset));
			writer.writeUInt32(EndianConverter.toUInt32(entry.origLength));
		}
		for (int i = 0; i < queryRange; i++)
		{
			TableDirectoryEntry entry = entries[i];
			// Fills the gap left by alignment with zero bytes so each table lands exactly at its
			// assigned dataOffset.
			int paddingSize = (int)((entry.dataOffset & 4294967295L) - writer.getBaseStream().getPosition());
			if (paddingSize > 0)
			{
				writer.writeBytes(new byte[paddingSize]);
			}
			// Seeks because tables are written in tag order, which need not match their order in
			// the WOFF file.
			reader.getSource().seek(entry.offset & 4294967295L, 0);
			byte[] buffer = reader.readBytes((int)entry.compLength);
			// a table stored shorter than its original length is compressed
			if ((entry.origLength & 4294967295L) > (entry.compLength & 4294967295L))
			{
				buffer = inflate(buffer, (int)entry.origLength);
			}
			writer.writeBytes(buffer);
		}
		result.flush();
	}
	/** Inflates a zlib-compressed WOFF table to its original length. */
	private static byte[] inflate(byte[] data, int length)
	{
		Inflater inflater = new Inflater();
		try
		{
			inflater.setInput(data);
			byte[] out = new byte[length];
			int filled = 0;
			// Stops once the output is full, once the stream ends, or when no bytes come out while
			// more input or a dictionary is needed. Any shortfall is treated as invalid data.
			while (filled < length && !inflater.finished())
			{
				int n = inflater.inflate(out, filled, length - filled);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					break;
				}
				filled += n;
			}
			if (filled != length)
			{
				throw new IllegalArgumentException("Invalid woff table data.");
			}
			return out;
		}
		catch (DataFormatException e)
		{
			throw new IllegalArgumentException("Invalid woff table data.", e);
		}
		finally
		{
			// Releases the inflater's native resources on every path, including the exception
			// paths.
			inflater.end();
		}
	}

	/** The writer writes little-endian; these swap values so the sfnt comes out big-endian. */
	static final class EndianConverter
	{
		static long toUInt32(long value)
		{
			return Integer.reverseBytes((int) value) & 4294967295L;
		}

		static short toInt16(int value)
		{
			return Short.reverseBytes((short) value);
		}
	}

	static final class TagComparator implements Comparator
	{
		@Override
		public final int compare(Object x, Object y)
		{
			TableDirectoryEntry xEntry = Conversions.castNullable(x, TableDirectoryEntry.class);
			TableDirectoryEntry yEntry = Conversions.castNullable(y, TableDirectoryEntry.class);
			return TransformRecord.compare(xEntry.tag, yEntry.tag);
		}
	}
	static class TableDirectoryEntry
	{
		public long tag;
		public long offset;
		public long compLength;
		public long origLength;
		public long origChecksum;
		public long dataOffset;
	}
	static final class WoffHeader
	{
		public long signature;
		public long flavor;
		public int numTables;
	}
}
