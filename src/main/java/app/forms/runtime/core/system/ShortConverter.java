package app.forms.runtime.core.system;

import app.forms.runtime.compat.core.text.numbers.NumberFormatter;
import app.forms.runtime.compat.core.text.numbers.ShortParser;

/**
 * Passes short parsing and formatting through to ShortParser and NumberFormatter.
 */
public final class ShortConverter
{
	public static short parseShort( String value, int styles, FormatProvider info)
	{
		return ShortParser.parseShort( value, styles, info);
	}

	public static String formatShort(short self, String format, FormatProvider info)
	{
		return NumberFormatter.formatShort(format, self, info);
	}
}
