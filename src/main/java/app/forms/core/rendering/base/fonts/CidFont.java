package app.forms.core.rendering.base.fonts;

import app.forms.core.internal.base.fonts.ByteReader;
import app.forms.core.render.fonts.truetype.cmap.CmapSubtable;
import app.forms.document.text.fonts.opentype.FontLoader;
import app.forms.document.text.fonts.opentype.FontSource;
import app.forms.document.text.fonts.opentype.HheaTable;
import app.forms.document.text.fonts.opentype.NameTable;
import app.forms.document.text.fonts.opentype.OS2Table;
import app.forms.document.text.fonts.opentype.TableRecord;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.runtime.platform.io.AbstractStream;

import java.util.Map;

/**
 * Loads TrueType/OpenType fonts, single fonts or 'ttcf' collections, from a {@link GlyphSource}.
 * The table directory and the name table are read by the opentype FontLoader; the metrics and the
 * character map are read with this package's tables into a {@link FontInfo}.
 */
public class CidFont
{
	/**
	 * One entry (family name, full name) per full name of every face of source; an entry's flag is
	 * set when its face has the tables loadFontInfo reads. Null when the source is not available or
	 * has no readable names.
	 */
	FontEntry[] loadEntries(GlyphSource source)
	{
		if (!source.hasGlyphs())
		{
			return null;
		}
		TableRecord[] records = new FontLoader().loadRecords(asFontSource(source));
		if (records == null)
		{
			return null;
		}
		FontEntry[] entries = new FontEntry[records.length];
		for (int i = 0; i < records.length; i++)
		{
			FontEntry entry = new FontEntry(records[i].getKey(), records[i].getLabel());
			entry.setTable(source);
			entry.setFlag(records[i].isComplete());
			entries[i] = entry;
		}
		return entries;
	}

	/**
	 * Reads the face of source whose full name is label (the first face when none is): names,
	 * metrics in font units, style and the character map.
	 */
	public FontInfo loadFontInfo(GlyphSource source, String label)
	{
		AbstractStream stream = source.getTable();
		try
		{
			// Both readers move the one stream: FontLoader.seek places it for either of them.
			ByteReader reader = new ByteReader(stream);
			DataReader data = new DataReader(stream);
			long[] offsets = FontLoader.faceOffsets(reader);
			int face = -1;
			Map<String, Long> tables = null;
			NameTable names = null;
			for (int i = 0; i < offsets.length && face < 0; i++)
			{
				tables = FontLoader.readDirectory(reader, offsets[i]);
				names = FontLoader.readNames(reader, tables);
				if (label == null || hasName(names.getAllNames(4), label)) face = i;
			}
			if (face < 0)
			{
				face = 0;
				tables = FontLoader.readDirectory(reader, offsets[0]);
				names = FontLoader.readNames(reader, tables);
			}

			FontInfo font = new FontInfo();
			font.load(names);
			font.setSource(source);
			font.setTableOffset((int) offsets[face]);
			if (tables.containsKey("CFF "))
			{
				font.setOtf(true);
				FontLoader.seek(reader, tables, "CFF ");
				font.setCid(new CffFont(data).hasWidths());
			}

			FontLoader.seek(reader, tables, "head");
			HeadTable head = new HeadTable(data);
			HheaTable hhea = new HheaTable(FontLoader.seek(reader, tables, "hhea"));
			FontLoader.seek(reader, tables, "maxp");
			MaxpTable maxp = new MaxpTable(data);
			font.setUnitsPerEm(head.unitsPerEm);
			// The PDF writer and FontMetrics2 read the ascent from advance, the descent (as a positive
			// value) from flags, the cap height from height and the bounding box xMin, yMin, xMax,
			// yMax from lastGlyph, numGlyphs, maxPoints and count.
			font.setAdvance(hhea.ascender);
			font.setFlags(-hhea.descender);
			font.setLineGap(hhea.lineGap);
			font.setLastGlyph(head.xMin);
			font.setNumGlyphs(head.yMin);
			font.setMaxPoints(head.xMax);
			font.setCount(head.yMax);

			// Style bits: 1 bold, 2 italic, from head.macStyle unless the face has an OS/2 table.
			int style = head.macStyle & 3;
			int weight = (style & 1) != 0 ? 700 : 400;
			int capHeight = 0;
			if (tables.containsKey("OS/2"))
			{
				OS2Table os2 = new OS2Table(FontLoader.seek(reader, tables, "OS/2"));
				weight = os2.usWeightClass;
				capHeight = os2.sCapHeight;
				font.setXHeight(os2.sxHeight);
				// fsSelection bit 0 is italic, bit 5 bold.
				style = ((os2.fsSelection & 0x20) != 0 ? 1 : 0) | ((os2.fsSelection & 0x01) != 0 ? 2 : 0);
			}
			font.setHeight(capHeight > 0 ? capHeight : hhea.ascender);
			font.setWeight(weight);
			font.setBold((style & 1) != 0);
			// The style bits key the face within its family (FontCache2) and give the PDF flags.
			font.setSubtableOffset(style);

			FontLoader.seek(reader, tables, "hmtx");
			MetricsTable metrics = new MetricsTable(data, hhea.numberOfHMetrics, Math.max(maxp.numGlyphs, hhea.numberOfHMetrics));
			FontLoader.seek(reader, tables, "cmap");
			CmapTable cmap = new CmapTable(data);
			CmapSubtable best = cmap.findBestSubtable();
			font.setHeaderTable(cmap);
			font.setGlyphMap((best != null ? best : cmap.getFirstSubtable()).createCmap(metrics));
			return font;
		}
		finally
		{
			stream.dispose();
		}
	}

	private static boolean hasName(String[] names, String name)
	{
		for (String n : names)
		{
			if (name.equalsIgnoreCase(n)) return true;
		}
		return false;
	}

	private static FontSource asFontSource(final GlyphSource source)
	{
		return new FontSource()
		{
			@Override
			public AbstractStream getFontSource()
			{
				return source.getTable();
			}

			@Override
			public boolean isEnabled()
			{
				return source.hasGlyphs();
			}
		};
	}
}
