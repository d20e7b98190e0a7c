/*
 * Parses a font file's table directory from raw bytes. It reads the header, taking the record
 * count from it, and then reads one tag, checksum, offset and length per record. Records tagged
 * DSIG are dropped, and count is reset to the number of records kept.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.system.base.diagnostics.Assert;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Represents the table directory of a font file.
 */
final class TableDirectory
{
	public int count;
	public TableRecord[] entries;

	public TableDirectory(byte[] data)
	{
		Assert.assertTrue(data != null, "Data can not be null");

		ByteReader reader = new ByteReader(data);

		reader.readIntParts(); // version tag, skipped

		// number of tables
		count = reader.readUShort();

		// skip the remaining three header fields.
		reader.readUShort();

		reader.readUShort();

		reader.readUShort();

		// Masking treats the count as an unsigned 16-bit value; a count of 0 yields an empty
		// entries array.
		int readCount = count & 0xFFFF;
		ResizableList<TableRecord> tempTables = new ResizableList<TableRecord>(readCount);

		for (int i = 0; i < readCount; ++i)
		{
			TableRecord record = new TableRecord();

			record.tag = TagCodec.toTagString(reader.readIntParts());
			record.checksum = reader.readIntParts();
			record.offset = reader.readIntParts();
			record.length = reader.readIntParts();

			// don't add DSIG tables.
			if (!StringUtils2.equalsSafe(record.tag, "DSIG"))
				tempTables.add4(record);
		}

		// Dropping DSIG can leave count below the header value: 12 records with one DSIG give a
		// count of 11, which matches entries.length.
		count = tempTables.size();
		entries = tempTables.toArray(new TableRecord[0]);
	}
}
