/*
 * Static helpers for long values: parsing and formatting delegate to LongParser and
 * NumberFormatting, defaulting to invariant symbols, plus hashing and equality utilities.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.LongParser;
import app.forms.lib.port.compat.system.util.NumberFormatting;

public final class TickUtils {

	public static long parseAt(String input, int offset) {
		return LongParser.parse(input, offset);
	}

	public static int hashLong(long value) {
		// XORs the high and low 32-bit halves; 0x100000002 hashes to 1 ^ 2 = 3.
		return (int) (value >> 32) ^ (int) value;
	}

	public static boolean equalsLong(long thisValue, Object thatValue) {
		// Only a boxed Long matches, so an Integer holding the same number is unequal.
		return thatValue != null
				&& thatValue.getClass() == Long.class
				&& ByteStream.toUInt64Converted(thatValue) == thisValue;
	}

	public static long parse(String input) {
		return LongParser.parse(input);
	}

	public static String formatProvider(long value, ValueProvider provider) {
		return NumberFormatting.formatLong(null, value, provider);
	}

	public static long parseExact(String input, int options, ValueProvider provider) {
		return LongParser.parse(input, options, provider);
	}

	/**
	 * result[0] is written only on success. A ManagedException gives false, and any other
	 * exception propagates.
	 */
	public static boolean tryParseExact(String input, int options, ValueProvider provider, long[] result) {
		try {
			result[0] = parseExact(input, options, provider);
			return true;
		} catch(ManagedException ex) {
			return false;
		}
	}

	public static boolean tryParse(String input, long[] result) {
		// Parses with option value 7 and invariant symbols.
		return tryParseExact(input, 7, FormatSymbols.getInvariant(), result);
	}

	public static String formatWithProvider(long value, String arrangement, ValueProvider provider) {
		return NumberFormatting.formatLong(arrangement, value, provider);
	}

	public static String formatWithFormat(long value, String arrangement) {
		return NumberFormatting.formatLong(arrangement, value, FormatSymbols.getInvariant());
	}

	public static String formatDefault(long value) {
		return NumberFormatting.formatLong(null, value, FormatSymbols.getInvariant());
	}
}
