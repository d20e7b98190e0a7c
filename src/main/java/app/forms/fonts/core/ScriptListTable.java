/*
 * Reads a script list: a count, then tag/offset pairs, then one ScriptTable per pair, loaded at
 * this table's offset plus the pair's offset and stored under its tag.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 Script list table
 
*/
public class ScriptListTable extends TableBase
{
	ScriptListTable(long offset)
	{
		super(offset);
		scriptsByTag = new ObjectMap<>();
	}

	private ObjectMap<String, ScriptTable> scriptsByTag;

	@Override
	void readTable(FontDataInput dataInput, Class<? extends Object> cacheKey)
	{
		dataInput.seek(Coercions.toLong(this.offset, 10));
		int scriptCount = dataInput.readUnsignedShort();

		ResizableList<KeyValuePair<String, Long>> map = TableBase.readStringLongPairs(
				Coercions.toIntSafe(scriptCount, 8), dataInput);

		for (KeyValuePair<String, Long> kp : map)
		{
			this.scriptsByTag.put(kp.getKey(),
					TableBase.loadTable(new ScriptTable(Coercions.toLong(this.offset, 10) + kp.getValue(), kp.getKey()),
							dataInput, ScriptTable.class));
		}

		// A repeated tag overwrites the earlier map entry. That leaves fewer entries than the
		// count, which raises TableFormatException.
		if (scriptsByTag.size() != Coercions.toInt(Integer.valueOf(scriptCount), 8))
		{
			throw new TableFormatException("incorrect count of script tables");
		}
	}
}
