/*
 * Reads a kerning table found at a file offset. The table holds a list of start offsets, a
 * count-prefixed list of counts, a list of end offsets, and then count-prefixed start/end index
 * pairs. After reading, the pairs are checked against getCount.
 */
package app.forms.fonts.core;

public class KerningTable extends TableBase {

	public int getCount() {
		// Returns one more than the number of stored counts; for example, if three counts were
		// read, the rule indices are validated against 4.
		return counts.size() + 1;
	}

	/**
	 * Initializes instance of KerningTable
	 * 
	 * @param offset
	 *            File offset of kerning table
	 */
	KerningTable(long offset) {
		super(offset);
	}

	@Override
	void readTable(FontDataInput reader, Class<? extends Object> tableType) {
		// The reader is first moved to this table's own offset, so readTable does not depend on
		// where the reader was left.
		reader.seek(app.forms.core.util.base.Coercions.toLong(offset, 10));

		starts = TableBase.readOffsets(reader);

		int count = reader.readUnsignedShort();
		// Only count minus 1 values are read, so a stored count of 5 reads four entries and
		// getCount gives 5 again; a stored count of 0 reads nothing, and getCount gives 1.
		for (int i = 0, loopTo = app.forms.core.util.base.Coercions.toIntSafe(count, 8) - 1; i < loopTo; i++) {
			counts.add4(reader.readUnsignedShort());
		}

		ends = TableBase.readOffsets(reader);

		count = reader.readUnsignedShort();
		int count2 = app.forms.core.util.base.Coercions.toIntSafe(count, 8);
		for (int i = 0; i < count2; i++) {
			int startInd = reader.readUnsignedShort();
			int endInd = reader.readUnsignedShort();
			ranges.add(new app.forms.fonts.core.RangePair(startInd, endInd));
		}
		app.forms.fonts.core.RuleTable.validateRuleIndices(ranges, getCount());
	}

	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Integer> starts;
	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Integer> ends;
	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<Integer> counts = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
	private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<app.forms.fonts.core.RangePair> ranges = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<app.forms.fonts.core.RangePair>();
}
