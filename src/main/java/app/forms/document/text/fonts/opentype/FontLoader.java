package app.forms.document.text.fonts.opentype;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.base.fonts.ByteReader;
import app.forms.runtime.platform.io.AbstractStream;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the faces of a TrueType/OpenType font source, a single font or a 'ttcf' collection.
 * loadRecords lists one TableRecord (family name, full name) per face name; loadFont reads the
 * face a full name labels into a FontInfo: names, metrics, style and character map.
 */
public final class FontLoader
{
	/** The Windows English (United States) language id the name table falls back to. */
	private static final int ENGLISH_US = 0x0409;

	/**
	 * One record per full name of every face; a record is complete when its face has the tables
	 * loadFont reads (head, hhea, maxp, hmtx, cmap). Null when the source has no readable names.
	 */
	public TableRecord[] loadRecords(FontSource source)
	{
		AbstractStream stream = source.getFontSource();
		try
		{
			ByteReader reader = new ByteReader(stream);
			List<TableRecord> records = new ArrayList<TableRecord>();
			// One pass per face: a single font has one face at offset 0, a collection has one per
			// listed offset.
			for (long offset : faceOffsets(reader))
			{
				Map<String, Long> tables = readDirectory(reader, offset);
				TableRecord[] names = readNames(reader, tables).getNameRecords();
				// Faces that give no name records are skipped.
				if (names == null) continue;
				boolean complete = tables.containsKey("head") && tables.containsKey("hhea") && tables.containsKey("maxp")
						&& tables.containsKey("hmtx") && tables.containsKey("cmap");
				for (TableRecord record : names)
				{
					// Each record keeps its source so loadFont can reopen it later; the stream
					// itself is disposed below.
					record.setTable(source);
					record.setComplete(complete);
					records.add(record);
				}
			}
			// Null, not an empty array, when no face gave names.
			return records.isEmpty() ? null : records.toArray(new TableRecord[0]);
		}
		finally
		{
			stream.dispose();
		}
	}

	/**
	 * Reads the face of source whose full name is label (the first face when none is).
	 */
	FontInfo loadFont(FontSource source, String label)
	{
		AbstractStream stream = source.getFontSource();
		try
		{
			ByteReader reader = new ByteReader(stream);
			long[] offsets = faceOffsets(reader);
			int faceIndex = -1;
			Map<String, Long> tables = null;
			NameTable names = null;
			// Stops at the first face whose full names (id 4) contain label, ignoring case; a null
			// label takes face 0.
			for (int i = 0; i < offsets.length && faceIndex < 0; i++)
			{
				tables = readDirectory(reader, offsets[i]);
				names = readNames(reader, tables);
				if (label == null || contains(names.getAllNames(4), label)) faceIndex = i;
			}
			// No face matched: tables and names still hold the last face read, so face 0 is read
			// again.
			if (faceIndex < 0)
			{
				faceIndex = 0;
				tables = readDirectory(reader, offsets[0]);
				names = readNames(reader, tables);
			}

			FontInfo font = new FontInfo();
			font.readNames(names);
			font.setSource(source);
			font.setTtcIndex(faceIndex);

			// Every seek moves the one shared reader, and each table reads its fields in its
			// constructor, so each table is done before the next seek.
			HeadTable head = new HeadTable(seek(reader, tables, "head"));
			HheaTable hhea = new HheaTable(seek(reader, tables, "hhea"));
			MaxpTable maxp = new MaxpTable(seek(reader, tables, "maxp"));
			// The metrics stay in font units; units per em scales them to a size.
			font.setPpem(head.unitsPerEm);
			font.setAscent(hhea.ascender);
			// The hhea descender is negative; negating makes descent positive. Ascender 1854,
			// descender -434 and line gap 67 give height 2355.
			font.setDescent(-hhea.descender);
			font.setLineGap(hhea.lineGap);
			font.setHeight(hhea.ascender - hhea.descender + hhea.lineGap);
			font.setAdvance(hhea.advanceWidthMax);

			// The head style bits: bit 0 bold, bit 1 italic. Without an OS/2 table the weight is
			// 700 for bold, else 400.
			int style = head.getStyleFlags() & 3;
			int weight = (style & 1) != 0 ? 700 : 400;
			if (tables.containsKey("OS/2"))
			{
				OS2Table os2 = new OS2Table(seek(reader, tables, "OS/2"));
				weight = os2.usWeightClass;
				font.setFsStyle(os2.fsSelection);
				font.setPanoseData(os2.panose);
				// fsSelection bit 0 is italic, bit 5 bold.
				style = ((os2.fsSelection & 0x20) != 0 ? 1 : 0) | ((os2.fsSelection & 0x01) != 0 ? 2 : 0);
			}
			font.setWeight(weight);
			font.setBold((style & 1) != 0);
			font.setItalic((style & 2) != 0);
			// The style bits are the face's key within its family and its coverage there.
			font.setCodepoint(style);
			font.setIndex(style);

			// hmtx needs numberOfHMetrics from hhea and numGlyphs from maxp, so those tables are
			// read first.
			GlyphTable glyphs = new GlyphTable(seek(reader, tables, "hmtx"), hhea.numberOfHMetrics, maxp.numGlyphs);
			CmapTable cmap = new CmapTable(seek(reader, tables, "cmap"));
			font.setCmap(cmap);
			font.setCharTrie(cmap.getGlyph(glyphs));
			return font;
		}
		finally
		{
			stream.dispose();
		}
	}

	private static boolean contains(String[] names, String name)
	{
		if (names == null) return false;
		for (String n : names)
		{
			if (name.equalsIgnoreCase(n)) return true;
		}
		return false;
	}

	/** The offsets of the faces' table directories: one at 0, or those a 'ttcf' header lists. */
	public static long[] faceOffsets(ByteReader reader)
	{
		reader.getByteOrder().setPosition(0);
		// A single font starts with its sfnt version instead of "ttcf", so its directory is at 0.
		String tag = new String(reader.readCharArray(4));
		if (!"ttcf".equals(tag))
		{
			return new long[] { 0 };
		}
		reader.readLong(); // version
		int count = (int) reader.readLong();
		long[] offsets = new long[count];
		for (int i = 0; i < count; i++)
		{
			offsets[i] = reader.readLong();
		}
		return offsets;
	}

	/** The table offsets of the face whose directory is at offset, by table tag. */
	public static Map<String, Long> readDirectory(ByteReader reader, long offset)
	{
		// The directory is sfnt version, table count and three search fields, then one entry per
		// table.
		reader.getByteOrder().setPosition(offset);
		reader.readLong(); // sfnt version
		int count = reader.readUnsignedShort();
		reader.readUnsignedShort(); // searchRange
		reader.readUnsignedShort(); // entrySelector
		reader.readUnsignedShort(); // rangeShift
		Map<String, Long> tables = new HashMap<String, Long>();
		for (int i = 0; i < count; i++)
		{
			// Each entry: tag, checksum, offset, length.
			String tag = new String(reader.readCharArray(4));
			reader.readLong();
			// Only the offset is kept; checksum and length are read past. A repeated tag keeps the
			// last entry.
			tables.put(tag, reader.readLong());
			reader.readLong();
		}
		return tables;
	}

	/** Positions reader at the start of the table tag; InvalidStateException when the face lacks it. */
	public static ByteReader seek(ByteReader reader, Map<String, Long> tables, String tag)
	{
		Long offset = tables.get(tag);
		if (offset == null)
		{
			throw new InvalidStateException("The font has no '" + tag + "' table.");
		}
		reader.getByteOrder().setPosition(offset);
		return reader;
	}

	/**
	 * The family (1), subfamily (2), full (4) and PostScript (6) names of the face. Windows and
	 * Unicode names are UTF-16BE; Macintosh names in English are single-byte and count as US English.
	 */
	public static NameTable readNames(ByteReader reader, Map<String, Long> tables)
	{
		NameTable names = new NameTable();
		// No name table gives an empty NameTable, not null.
		if (!tables.containsKey("name")) return names;
		// String offsets are relative to the table start plus stringOffset.
		long start = seek(reader, tables, "name").getByteOrder().getPosition();
		reader.readUnsignedShort(); // format
		int count = reader.readUnsignedShort();
		int stringOffset = reader.readUnsignedShort();
		// All records are read before any string, because reading a string moves the reader away
		// from the record list.
		int[][] entries = new int[count][];
		for (int i = 0; i < count; i++)
		{
			// Per record: platform, encoding, language, name id, length, offset.
			entries[i] = new int[] { reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort(),
					reader.readUnsignedShort(), reader.readUnsignedShort(), reader.readUnsignedShort() };
		}
		for (int[] e : entries)
		{
			int platform = e[0], language = e[2], nameId = e[3], length = e[4], offset = e[5];
			if (nameId != 1 && nameId != 2 && nameId != 4 && nameId != 6) continue;
			// Macintosh names are kept only for language 0.
			if (platform == 1 && language != 0) continue;
			// Only Unicode (0), Macintosh (1) and Windows (3) names are kept.
			if (platform != 0 && platform != 1 && platform != 3) continue;
			reader.getByteOrder().setPosition(start + stringOffset + offset);
			byte[] bytes = reader.readBytes(length);
			String value = platform == 1 ? new String(bytes, StandardCharsets.ISO_8859_1)
					: new String(bytes, StandardCharsets.UTF_16BE);
			// Only Windows names keep their language id; Unicode and Macintosh names are filed
			// under US English.
			names.putName(nameId, platform == 3 ? language : ENGLISH_US, value);
		}
		return names;
	}
}
