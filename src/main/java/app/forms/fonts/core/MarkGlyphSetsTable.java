/*
 * Reads a mark glyph sets table. It checks that the format word is 1, reads a 16-bit set count and
 * one 32-bit offset per set, and then loads one Coverage per offset into markSets.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 Table listing mark glyph set definitions.
 
*/
public class MarkGlyphSetsTable extends TableBase
{
	MarkGlyphSetsTable(long offset, long length)
	{
		super(offset, length);
		this.markSets = new ResizableList<>();
	}

	private int markSetCount;

	private ResizableList<Coverage> markSets;

	@Override
	void readTable(FontDataInput dataInput, Class<? extends Object> cacheKey)
	{
		dataInput.seek(Coercions.toLong(this.offset, 10));
		int format = Coercions.toIntSafe(dataInput.readUnsignedShort(), 8);

		if (format != 1)
		{
			throw new TableFormatException(StringUtils2.format(
					"Incorrect format idenrifier = {0} for MarkGlyphSets table", Coercions.unwrap(format)));
		}

		this.markSetCount = Coercions.toIntSafe(dataInput.readUnsignedShort(), 8);

		ResizableList<Long> localOffsets = new ResizableList<>();

		// All offsets are taken from the consecutive positions after the count before any Coverage
		// is loaded.
		for (int i = 0; i < this.markSetCount; i++)
		{
			localOffsets.add4(Coercions.toLongClamped(dataInput.readUnsignedInt(), 10));
		}

		// Each set loads from its stored offset added to this table's offset.
		for (int i = 0; i < this.markSetCount; i++)
		{
			// A table at 1000 with a stored offset of 12 gives a Coverage at 1012. A count of 0
			// leaves markSets empty.
			this.markSets.add4(TableBase.loadTable(
					new Coverage(Coercions.toLong(this.offset, 10)
							+ Coercions.toLong(localOffsets.getElement(i), 12)), dataInput,
					Coverage.class));
		}
	}
}
