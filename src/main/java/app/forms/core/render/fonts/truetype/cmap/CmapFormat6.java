/*
 * Holds a dense table that maps a contiguous run of codes starting at firstCode to glyph ids. read
 * fills the range and the id array, getGlyphIndex indexes into it, and createCmap builds a
 * GlyphMap with metrics for each code in the run whose glyph is nonzero.
 */
package app.forms.core.render.fonts.truetype.cmap;

import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.rendering.base.fonts.CharProperty;
import app.forms.core.rendering.base.fonts.CmapTable;
import app.forms.core.rendering.base.fonts.MetricsTable;
import app.forms.core.rendering.base.fonts.FontTableBuilder;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.rendering.base.fonts.Point2;

public class CmapFormat6 extends CmapSubtable {
	private int entryCount;
	private int[] glyphIdArray;
	private int firstCode;
	
	public CmapFormat6(int platformId, int encodingId, FontTableBuilder table) {
		super(platformId, encodingId, table);
	}

	@Override
	public GlyphMap createCmap(MetricsTable source)
	{
		GlyphMap map = new GlyphMap(((CmapTable)getTable()).hasUnicodeSubtable());
		
		// The upper bound is inclusive, so the last code tried lies one past the run.
		// getGlyphIndex returns 0 for it, and it is skipped like any unmapped code.
		for(int index = Conversions.toInt(firstCode, 8); index <= Conversions.toInt(firstCode, 8) + Conversions.toInt(entryCount, 8); index++)
		{
			int startCode = getGlyphIndex((char)index);	
			if(startCode == 0) continue;
			
			Point2 g = source.getEntry(startCode);
			CharProperty prop = new CharProperty((char)index, startCode, Conversions.toInt(g.position, 8), g.weight);
			map.addGlyph(prop);
			if(prop.getValue() == 0) map.setDefaultGlyph(prop);
		}
		return map;
	}
	
	@Override
	public void read(DataReader stream)
	{
		// The two fields ahead of firstCode are read and discarded.
		stream.readInt();
		stream.readInt();

		firstCode = stream.readInt();
		entryCount = stream.readInt();
		
		glyphIdArray = new int[Conversions.toUnsignedShort(entryCount, 8)];
		for(int i = 0; i < Conversions.toUnsignedShort(entryCount, 8); i++)
			glyphIdArray[i] = stream.readInt();
		
		super.read(stream);
	}
	
	public int getGlyphIndex(char characterCode)
	{
		// Codes from firstCode up to but not including firstCode + entryCount map to
		// glyphIdArray[code - firstCode]. With firstCode 32 and entryCount 3 that covers 32 to 34,
		// and any other code gives 0.
		if(characterCode >= Conversions.toUnsignedShort(firstCode, 8) && characterCode < Conversions.toInt(firstCode, 8) + Conversions.toInt(entryCount, 8))
			return Conversions.toInt(glyphIdArray[characterCode - Conversions.toInt(firstCode, 8)], 8);
		return 0;
	}
}
