/*
 * Parses page-break keywords into IndexSet09 values in slot 0 of the given array and formats those
 * values back to keywords. Unknown input in either direction throws ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet09;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PageBreakValueHandler extends KeywordValue<IndexSet09>
{
	private static final StringIndex pageBreakKeywords = new StringIndex("always", "auto", "avoid", "left", "right");

	@Override
	public final boolean parseInto(String str, IndexSet09[] intAry)
	{
		IndexSet09[] at = (IndexSet09[])intAry;
		// Only the first two keywords are crossed over. "always" (index 0) stores VALUE_1 and
		// "auto" (index 1) stores VALUE_0, while avoid, left and right keep matching numbers. The
		// array needs at least one element.
		switch (pageBreakKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = IndexSet09.VALUE_1; return true;
			case 1: at[0] = IndexSet09.VALUE_0; return true;
			case 2: at[0] = IndexSet09.VALUE_2; return true;
			case 3: at[0] = IndexSet09.VALUE_3; return true;
			case 4: at[0] = IndexSet09.VALUE_4; return true;
			default: throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(IndexSet09 v)
	{
		// Reads the bit value, where 0 means auto and 1 means always, mirroring the swap in
		// parseInto. For example, bits 3 gives "left".
		switch (((IndexSet09)v).getBits())
		{
			case 0: return "auto";
			case 1: return "always";
			case 2: return "avoid";
			case 3: return "left";
			case 4: return "right";
			default: throw new ArgumentException("value");
		}
	}
}
