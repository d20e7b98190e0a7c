package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Base array of a mark-to-base attachment subtable: for each covered base glyph a record of one
 * anchor offset per mark class, each relative to the start of this array.
 */
class CompositeHandler extends TableBase
{
	private final int baseCount;
	private final int classCount;
	private ResizableList<AnchorTable2> records = new ResizableList<>();

	/**
	 * baseCount is the glyph count of the BaseCoverage; readTable fails unless the array's own
	 * count equals it.
	 */
	CompositeHandler(long offset, int baseCount, int classCount)
	{
		super(offset);
		this.baseCount = baseCount;
		this.classCount = classCount;
	}

	@Override
	void readTable(FontDataInput input, Class<? extends Object> type)
	{
		input.seek(Coercions.toLong(this.offset, 10));
		int count = Coercions.toIntSafe(input.readUnsignedShort(), 8);
		if (count != baseCount)
		{
			throw new TableFormatException("Length in glyphs for BaseCoverage=" + baseCount + " and BaseArray=" + count + " differs but must be the same");
		}
		// All offsets are read before any anchor is loaded, since loading moves the input.
		ResizableList<ResizableList<Integer>> offsets = new ResizableList<>();
		for (int i = 0; i < count; i++)
		{
			ResizableList<Integer> row = new ResizableList<>();
			for (int j = 0; j < classCount; j++)
			{
				// Each base glyph's row holds exactly classCount offsets, one per mark class, in
				// class order.
				row.add4(Integer.valueOf(input.readUnsignedShort()));
			}
			offsets.add4(row);
		}
		for (int i = 0; i < count; i++)
		{
			// Each record gets this array's offset, because its anchor offsets are relative to the
			// start of the array.
			records.add4(new AnchorTable2(this.offset, classCount, offsets.get(i), input));
		}
	}

	public final int getBaseCount()
	{
		return baseCount;
	}
}
