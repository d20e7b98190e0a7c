package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 Glyph class table
 
*/
public class GlyphClassTable extends LimitedStream
{
	GlyphClassTable(long offset, int length)
	{
		super(offset, length);
		glyphMap = new ResizableList<>();
	}

	private ResizableList<Integer> glyphMap;

	private Coverage lookupRecords;

	@Override
	void readTable(FontDataInput dataInput, Class<? extends Object> cacheKey)
	{
		// skip format parsing
		if (dataInput.length() != Coercions.toUnsignedLong(
				Long.valueOf(Coercions.toUnsignedLong(Long.valueOf(offset), 10) + 2L), 10))
		{
			// Skips the two-byte format field; no seek is made when the input length equals offset
			// plus 2.
			dataInput.seek(Coercions.toLong(Coercions.toUnsignedLong(offset, 10) + 2L, 10));
		}

		// The glyph count read here sizes the Coverage table loaded below, so it must be
		// read before the index list.
		int glyphCount = Coercions.toIntSafe(dataInput.readUnsignedShort(), 8);

		this.glyphMap = TableBase.readOffsets(dataInput);

		this.lookupRecords = TableBase.loadTable(
				new Coverage(Coercions.toLong(Long.valueOf(offset), 10), glyphCount), dataInput,
				Coverage.class);
	}
}
