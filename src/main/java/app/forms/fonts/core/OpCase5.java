package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Ligature substitution subtable (lookup type 4, format 1): a coverage of the first glyphs and,
 * for each of them, a ligature set, the list of ligatures starting with that glyph.
 */
class OpCase5 extends LimitedStream
{
	private Coverage coverage;

	/** One list per covered glyph, in coverage order; a ligature is a LookupSubtable. */
	private ResizableList<ResizableList<LookupSubtable>> ligatureSets = new ResizableList<>();

	OpCase5(long offset, int format)
	{
		super(offset, format);
	}

	@Override
	void readTable(FontDataInput input, Class<? extends Object> type)
	{
		// The fields follow the 2-byte format.
		input.seek(Coercions.toLong(Coercions.toUnsignedLong(this.offset, 10) + 2L, 10));
		int coverageOffset = Coercions.toIntSafe(input.readUnsignedShort(), 8);
		ResizableList<Integer> setOffsets = TableBase.readOffsets(input);

		for (int i = 0; i < setOffsets.size(); i++)
		{
			// A ligature set's offset is relative to this subtable, and each ligature's offset
			// is relative to its set.
			long setStart = Coercions.toUnsignedLong(this.offset, 10) + Coercions.toUnsignedLong(setOffsets.getElement(i), 8);
			input.seek(setStart);
			ResizableList<Integer> ligatureOffsets = TableBase.readOffsets(input);
			ResizableList<LookupSubtable> ligatures = new ResizableList<>();
			for (int j = 0; j < ligatureOffsets.size(); j++)
			{
				ligatures.add4(TableBase.loadTable(new LookupSubtable(setStart, Coercions.toLong(ligatureOffsets.getElement(j), 8)), input, LookupSubtable.class));
			}
			ligatureSets.add4(ligatures);
		}

		this.coverage = TableBase.loadTable(new Coverage(Coercions.toLong(this.offset, 10), coverageOffset), input, Coverage.class);
	}
}
