/*
 * Handles the word-break keywords normal, break-all and keep-all. It turns text into an IndexSet22
 * constant in slot 0 of the given array and turns a constant's bits back into text.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet22;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class WordBreakValueHandler extends KeywordValue<IndexSet22>
{
	private static final StringIndex wordBreakKeywords = new StringIndex("normal", "break-all", "keep-all");

	@Override
	public final boolean parseInto(String str, IndexSet22[] intAry)
	{
		IndexSet22[] at = (IndexSet22[])intAry;
		// List position and constant number line up directly, so "KEEP-ALL" lowercases to index 2
		// and stores VALUE_2. Input with no matching case throws rather than returning false.
		switch (wordBreakKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = IndexSet22.VALUE_0; return true;
			case 1: at[0] = IndexSet22.VALUE_1; return true;
			case 2: at[0] = IndexSet22.VALUE_2; return true;
			default: throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(IndexSet22 v)
	{
		// Bits 0 to 2 yield the keywords in list order. Any other bit value throws
		// ArgumentException.
		switch (((IndexSet22)v).getBits())
		{
			case 0: return "normal";
			case 1: return "break-all";
			case 2: return "keep-all";
			default: throw new ArgumentException("value");
		}
	}
}
