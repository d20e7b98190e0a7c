package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.FloatParser;
import app.forms.lib.port.compat.system.util.NumberFormatting;

/**
 * Static float helpers that forward parsing to FloatParser and formatting to NumberFormatting with
 * FormatSymbols.
 */
public final class FontCacheEntry {
	/**
	 * Returns the raw bit representation of the given float.
	 *
	 * @param x The float to convert
	 * @return The raw bit representation of the float
	 */
	public static int floatBits(float x) {
		// Float.floatToIntBits folds every NaN payload into one canonical bit pattern, so two NaNs
		// with different raw bits give the same result here.
		return Float.floatToIntBits(x);
	}

	/**
	 * Parses a float value from a string using the given parse options.
	 *
	 * @param s      The string to parse
	 * @param index  The parse options handed to the parser
	 * @param parser The value provider to use
	 * @return The parsed float value
	 */
	public static float parseFloatAt(String s, int index, ValueProvider parser) {
		return FloatParser.parseFloatAt(s, index, parser);
	}

	/**
	 * Returns whether the given float is NaN.
	 *
	 * @param x The float to check
	 * @return True if the float is NaN, false otherwise
	 */
	public static boolean isNaN(float x) {
		// The float widens to double without loss, and NaN stays NaN across the widening, so the
		// double check gives the same answer as the float one.
		return Double.isNaN(x);
	}

	/**
	 * Parses a float from the input string.
	 *
	 * @param value  The string to parse
	 * @param parser The value provider to use
	 * @return The parsed float
	 */
	public static float parseFloat(String value, ValueProvider parser) {
		return FloatParser.parseFloat(value, parser);
	}

	/**
	 * Formats a float value with the "G" pattern. The current format symbols are used.
	 *
	 * @param value The float value to format
	 * @return The formatted string
	 */
	public static String formatFloat(float value) {
		return NumberFormatting.format("G", value, FormatSymbols.current());
	}

	/**
	 * Formats a float value using the given format pattern. The current format symbols
	 * are used.
	 *
	 * @param value   The float value to format
	 * @param pattern A numeric format pattern
	 * @return The formatted string
	 */
	public static String formatFloatWithPattern(float value, String pattern) {
		return NumberFormatting.format(pattern, value, FormatSymbols.current());
	}

	/**
	 * Formats a float using the format symbols of the given provider.
	 *
	 * @param value      The float value to format
	 * @param provider   The value provider supplying the format symbols
	 * @return The formatted string
	 */
	public static String formatFloatWithOptions(float value, ValueProvider provider) {
		// A null pattern is handed to the formatter as is, so this overload leaves the choice of
		// default format to NumberFormatting.
		return NumberFormatting.format(null, value, FormatSymbols.getInstance(provider));
	}

	/**
	 * Tries to parse a float value using the current format symbols.
	 *
	 * @param s      The string to parse
	 * @param result out. The result of the parsing. Will contain 0 if the parse fails
	 * @return True if the parse was successful, otherwise false
	 */
	public static boolean tryParseFloat(String s, float[] result) {
		// The fixed parse options 231 are passed through unchanged; which flags they combine is
		// decided by the parser.
		return tryParseFloatAt(s, 231, FormatSymbols.current(), result);
	}

	/**
	 * Returns whether the given float is negative infinity.
	 *
	 * @param x The float to check
	 * @return True if the float is negative infinity, false otherwise
	 */
	public static boolean isNegativeInfinity(float x) {
		return (x == Float.NEGATIVE_INFINITY);
	}

	/**
	 * Returns whether the given float is infinite.
	 *
	 * @param x The float to check
	 * @return True if the float is infinite, false otherwise
	 */
	public static boolean isInfinite(float x) {
		// Comparing against both infinities directly needs no NaN case, because NaN compares
		// unequal to each.
		return (x == Float.NEGATIVE_INFINITY || x == Float.POSITIVE_INFINITY);
	}

	/**
	 * Tries to parse a float value from a string using the given parse options and provider.
	 *
	 * @param s      The string to parse
	 * @param index  The parse options handed to the parser
	 * @param parser The value provider to use
	 * @param result out. The result of the parsing. Will contain 0 if the parse fails
	 * @return True if the parse was successful, otherwise false
	 */
	public static boolean tryParseFloatAt(String s, int index, ValueProvider parser,
	                                      float[] result) {
		// Any exception from parsing, whatever its type, is turned into a false return, so a null
		// string or bad options do not propagate from here.
		try {
			// The caller supplies a one-element array as an out slot; a null or empty array throws
			// inside the try and is caught, so the method returns false.
			result[0] = parseFloatAt(s, index, parser);
			return true;
		} catch (Exception e) {
			// On failure the slot is reset to 0 so the caller never sees a stale value from an
			// earlier call.
			result[0] = 0f;
			return false;
		}
	}

	/**
	 * Returns whether the given float is positive infinity.
	 *
	 * @param x The float to check
	 * @return True if the float is positive infinity, false otherwise
	 */
	public static boolean isPositiveInfinity(float x) {
		return (x == Float.POSITIVE_INFINITY);
	}

	/**
	 * Formats a float value using the specified format and the format symbols
	 * of the given provider.
	 *
	 * @param value       The float value to format
	 * @param format      A numeric format pattern
	 * @param provider    The value provider supplying the format symbols
	 * @return The formatted string
	 */
	public static String formatFloatWithPatternOptions(float value, String format,
	                                                   ValueProvider provider) {
		return NumberFormatting.format(format, value, FormatSymbols.getInstance(provider));
	}

	/**
	 * Returns whether the two floats are equal. This performs an exact equality check.
	 * Floats that are both NaN are considered equal.
	 *
	 * @param f1 The float to compare for equality
	 * @param f2 The float to compare for equality
	 * @return True if the floats are equal, otherwise false
	 */
	public static boolean floatsEqual(float f1, float f2) {
		// Plain == treats NaN as unequal to itself, so the NaN pair is checked separately; +0 and
		// -0 still compare equal through ==.
		return f2 == f1 || (FontCacheEntry.isNaN(f2) && FontCacheEntry.isNaN(f1));
	}
}
