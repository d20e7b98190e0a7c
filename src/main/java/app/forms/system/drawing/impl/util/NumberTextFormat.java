/*
 * Formats integers, floats and dates as text and parses hex and decimal strings. Every call passes
 * the invariant culture, so the output and the parsing never depend on the current locale.
 */
package app.forms.system.drawing.impl.util;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.DoubleUtils;

public final class NumberTextFormat {
	public static String toHex2(int value) {
		return IntConversions.formatIntWith(value, "X2",
				CharsetUtil.getInvariantCulture());
	}

	public static String formatFloat(float value) {
		return DoubleUtils.formatDoubleWithPattern(value, "0.########",
				CharsetUtil.getInvariantCulture());
	}

	public static String toDecimal10(int mgtRecId) {
		return IntConversions.formatIntWith(mgtRecId, "D10",
				CharsetUtil.getInvariantCulture());
	}

	/**
	 * Both date methods use fixed patterns; this one separates the fields with -, T and : and ends
	 * with Z, while formatCompactDate uses no separators.
	 */
	public static String formatIsoDate(BlockCodec dateTime) {
		return dateTime
				.format(
						"yyyy-MM-ddTHH:mm:ssZ",
						CharsetUtil.getInvariantCulture());
	}

	public static int parseHex(String hexDigits) {
		return IntConversions.parseIntAt(hexDigits, 515,
				CharsetUtil.getInvariantCulture());
	}

	public static String toHex4(int value) {
		return IntConversions.formatIntWith(value, "X4",
				CharsetUtil.getInvariantCulture());
	}

	public static String formatCompactDate(BlockCodec dateTime) {
		return dateTime
				.format(
						"yyyyMMddHHmmssZ",
						CharsetUtil.getInvariantCulture());
	}

	/**
	 * A NaN from parseDoubleText becomes 0, so callers never see NaN from this method.
	 */
	public static double parseDoubleOrZero(String pString) {
		double v = parseDoubleText(pString);
		if (DoubleUtils.isNaN(v))
			return 0F;
		return v;
	}

	public static String intToString(int ivalue) {
		return IntConversions.formatIntWithCallback(ivalue,
				CharsetUtil.getInvariantCulture());
	}

	public static String toHex8(int value) {
		return IntConversions.formatIntWith(value, "X8",
				CharsetUtil.getInvariantCulture());
	}

	/**
	 * result starts at 0, so the returned value stays 0 unless tryParseDouble stores another value
	 * in it.
	 */
	public static double parseDoubleText(String value) {
		double[] result = { 0F };
		DoubleUtils.tryParseDouble(value,
				167, CharsetUtil.getInvariantCulture(), result);
		return result[0];

	}
}
