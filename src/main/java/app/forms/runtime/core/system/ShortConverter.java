/*
 * Holds no state; each method is a single static delegation with the Resolver handed on unchanged.
 */
package app.forms.runtime.core.system;

import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.compat.core.text.numbers.ShortParser;

/**
 * Passes short parsing and formatting through to ShortParser and NumberFormatting.
 */
public final class ShortConverter
{
	public static short parseShort( String value, int styles, Resolver info)
	{
		return ShortParser.parseShort( value, styles, info);
	}

	/**
	 * The format argument goes first and the value second, matching NumberFormatting.format's
	 * parameter order.
	 */
	public static String formatShort(short self, String format, Resolver info)
	{
		return NumberFormatting.format(format, self, info);
	}
}
