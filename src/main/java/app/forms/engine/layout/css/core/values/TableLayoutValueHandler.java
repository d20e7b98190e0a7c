/*
 * Converts the table-layout keywords auto and fixed to CacheScope constants and back, writing
 * parsed results into slot 0 of the caller's array.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.CacheScope;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TableLayoutValueHandler extends KeywordValue<CacheScope>
{
	private static final StringIndex tableLayoutKeywords = new StringIndex("auto", "fixed");

	@Override
	public final boolean parseInto(String str, CacheScope[] intAry)
	{
		CacheScope[] at = (CacheScope[])intAry;
		// Index and constant run opposite ways. "auto" at index 0 stores ONE and "fixed" at index
		// 1 stores ZERO. The lookup ignores case.
		switch (tableLayoutKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = CacheScope.ONE; return true;
			case 1: at[0] = CacheScope.ZERO; return true;
			default: throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(CacheScope v)
	{
		// Bits 0 formats as fixed and bits 1 as auto, the reverse of the list order.
		switch (((CacheScope)v).getBits())
		{
			case 0: return "fixed";
			case 1: return "auto";
			default: throw new ArgumentException("value");
		}
	}
}
