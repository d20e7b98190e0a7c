/*
 * Converts text to a 64-bit long in one of two ways. The one-argument parse uses tryParseDecimal,
 * which reads decimal digits with an optional sign from the current culture. The style-based parse
 * uses tryParse, which reads bit flags for spaces, parentheses, signs, currency, group separators,
 * hex and exponents. Both workers take one-element arrays as out parameters: result[0] receives
 * the value, and data[0] receives the exception when try_ is false. The public methods pass false
 * and throw whatever exception was stored.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueProvider;

import java.math.BigInteger;

public final class LongParser
{
	/**
	 * The provider val is resolved to format symbols through FormatSymbols.getInstance. When it is
	 * null or resolves to nothing, tryParse falls back to the current culture.
	 */
	public static long parse(final String str, final int style, final ValueProvider val)
	{
		// One-element arrays let tryParse hand back both the value and the failure exception,
		// because Java has no out parameters.
		long[] result = {0L};
		RuntimeException[] throwHelper = {null};
		if (!tryParse(str, style, val, false, result, throwHelper))
		{
			throw throwHelper[0];
		}

		return result[0];
	}

	/**
	 * Accepts only optional whitespace, one culture sign and decimal digits, with no style flags,
	 * so this path skips all of tryParse's token matching.
	 */
	public static long parse(final String str)
	{
		long[] result = {0L};
		RuntimeException[] throwHelper = {null};
		if (!tryParseDecimal(str, false, result, throwHelper))
		{
			throw throwHelper[0];
		}

		return result[0];
	}

	public static long parse(final String str, final int style)
	{
		return parse(str, style, null);
	}

	/**
	 * Builds the magnitude as a positive long and applies the sign at the end. A separate path
	 * handles the single digit that reaches the limit, so Long.MIN_VALUE can still be produced.
	 */
	private static boolean tryParseDecimal(final String str, final boolean try_, final long[] result, final RuntimeException[] data)
	{
		long value = 0;
		int i = 0;
		// maxValue is 922337203685477580 and lastDigit is 7, so a value at maxValue may take one
		// more digit of at most 7 without passing Long.MAX_VALUE.
		long maxValue = Long.MAX_VALUE / (long) 10;
		byte lastDigit = (byte) (Long.MAX_VALUE % 10);
		boolean sawDigits = false;
		boolean negative = false;
		int len = 0;

		result[0] = 0L;
		data[0] = null;
		value = 0;
		// The sign strings come from the current culture, not from any caller-supplied provider.
		FormatSymbols fs = CharsetUtil.getCurrentCulture().getFormatSymbols();

		if (str == null)
		{
			if (!try_)
			{
				data[0] = new ArgumentNullException("s");
			}
			return false;
		}

		len = str.length();

		// Skip leading white space.
		i = 0;
		while (i < len && CharCategory.isWhiteSpace(str.charAt(i)))
		{
			i += 1;
		}
		// A null string, an empty string or one made only of whitespace all fail here or above,
		// before any sign is read.
		if (i == len)
		{
			if (!try_)
			{
				data[0] = NumberParsing.syntaxError();
			}

			return false;
		}

		// Look for a sign.
		if (StringUtils2.compare(str, i, fs.getPositiveSign(), 0, fs.getPositiveSign().length()) == 0)
		{
			i += fs.getPositiveSign().length();
		}
		else if (StringUtils2.compare(str, i, fs.getNegativeSign(), 0, fs.getNegativeSign().length()) == 0)
		{
			negative = true;
			// The negative limit's magnitude ends in 8 (9223372036854775808), one more than the
			// positive limit's final 7.
			lastDigit = (byte) 8;

			i += fs.getNegativeSign().length();
		}

		while (i < len)
		{
			char c = str.charAt(i);

			if (c >= '0' && c <= '9')
			{
				sawDigits = true;
				byte val = (byte) ((byte) c - (byte) '0');

				// Checking before multiplying keeps value * 10 from wrapping. A value already past
				// maxValue cannot take another digit.
				if (value > maxValue)
				{
					if (!try_)
					{
						data[0] = new OverflowException("Value is too large");
					}
					return false;
				}
				if (value == maxValue)
				{
					if (val > lastDigit)
					{
						if (!try_)
						{
							data[0] = new OverflowException("Value is too large");
						}
						return false;
					}
					// The signed result is computed here rather than at the end because
					// +9223372036854775808 does not fit in a long. For "-9223372036854775808",
					// 922337203685477580 * -10 - 8 gives Long.MIN_VALUE directly.
					value = negative ? value * -10 - val : value * 10 + val;

					// We have to be at the last digit in the string, if we are not then we have trailing digits.
					if (NumberParsing.checkTrailing(try_, str, i + 1, data))
					{
						result[0] = value;
						return true;
					}

					if (!try_)
					{
						data[0] = new OverflowException("Value is too large");
					}
					return false;
				}
				value = value * 10 + val;
			}
			else if (!NumberParsing.checkTrailing(try_, str, i, data))
			{
				return false;
			}

			i += 1;
		}
		if (!sawDigits)
		{
			if (!try_)
			{
				data[0] = NumberParsing.syntaxError();
			}
			return false;
		}
		// This is reached only when no digit met the maxValue boundary, so negating cannot
		// overflow.
		result[0] = negative ? value * -1 : value;
		return true;
	}

	// Parses str according to the style flags; on failure the error goes to data[0] unless try_ is set.
	private static boolean tryParse(final String str, final int style, final ValueProvider provider, final boolean try_, final long[] result, final RuntimeException[] data)
	{
		// In decimal mode sb holds the number as zero or negative until the end. In hex mode it
		// holds the raw 64-bit pattern.
		long sb = 0L;
		int i = 0;
		boolean negMinusLast = false;
		boolean negative = false;
		boolean negBrackets = false;
		// gSize becomes 1 after the first group separator. After that, the loop accepts only zero
		// digits and no further separator.
		int gSize = 0;

		result[0] = 0L;
		FormatSymbols numfmt = null;
		data[0] = null;

		if (str == null)
		{
			if (!try_)
			{
				data[0] = new ArgumentNullException("s");
			}
			return false;
		}
		if (str.length() == 0)
		{
			if (!try_)
			{
				data[0] = NumberParsing.syntaxError();
			}
			return false;
		}
		if (provider != null)
		{
			numfmt = FormatSymbols.getInstance(provider);
		}
		// The null provider from parse(str, style) lands here and uses the current culture.
		if (numfmt == null)
		{
			numfmt = CharsetUtil.getCurrentCulture().getFormatSymbols();
		}

		if (!NumberParsing.validateFlags(style, try_, data))
		{
			return false;
		}

		// style flags
		boolean allowExponent = (style & 0x100) != 0,
				allowHex = (style & 0x200) != 0,
				allowCurrencySymbol = (style & 0x40) != 0,
				allowThousands = (style & 0x20) != 0,
				allowParentheses = (style & 0x10) != 0,
				allowSuffix = (style & 8) != 0,
				allowPrefix = (style & 4) != 0,
				allowTrailingSpace = (style & 2) != 0,
				allowLeadingSpace = (style & 1) != 0,
				allowExponentValue = (style & 0x80) != 0;
		boolean exponentExists = false;
		int exponent = 0;
		// index is the shared cursor that the NumberParsing helpers advance. i is reloaded from it
		// after every helper call, so the two must be kept in step.
		int[] index = new int[]
				{0};

		if (allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
		{
			return false;
		}
		i = index[0];

		// An opening parenthesis means the number is negative and must be closed by ')' after any
		// trailing spaces. A sign right after it is rejected.
		if (allowParentheses && str.charAt(i) == '(')
		{
			i += 1;
			index[0] = i;

			if (allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
			{
				return false;
			}
			i = index[0];

			if (str.startsWith(numfmt.getNegativeSign(), i))
			{
				if (!try_)
				{
					data[0] = NumberParsing.syntaxError();
				}
				return false;
			}
			if (str.startsWith(numfmt.getPositiveSign(), i))
			{
				if (!try_)
				{
					data[0] = NumberParsing.syntaxError();
				}
				return false;
			}
			negMinusLast = true;
			negative = true;
			negBrackets = true;
		}

		// A leading sign is read only when parentheses did not already fix the sign. negMinusLast
		// then stops any later sign from being matched.
		if (allowPrefix && !negMinusLast)
		{
			index[0] = i;

			boolean[] signRef = {negMinusLast};
			boolean[] negativeRef = {negative};
			NumberParsing.matchPrefix(index, str, numfmt, signRef, negativeRef);
			negMinusLast = signRef[0];
			negative = negativeRef[0];
			i = index[0];

			if (negMinusLast)
			{
				index[0] = i;
				if (allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
				{
					return false;
				}
				i = index[0];
				if (allowExponent)
				{
					index[0] = i;

					boolean[] exponentRef = {false};
					NumberParsing.matchSuffix(index, str, numfmt, exponentRef);
					i = index[0];
					exponentExists = exponentRef[0];

					if (exponentExists && allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
					{
						return false;
					}
					i = index[0];
				}
			}
		}

		// An exponent symbol may appear before the digits. If found, a sign may still follow it
		// when none was read yet.
		if (allowExponent && !exponentExists)
		{
			index[0] = i;

			boolean[] exponentRef = {exponentExists};
			NumberParsing.matchSuffix(index, str, numfmt, exponentRef);
			i = index[0];
			exponentExists = exponentRef[0];

			if (exponentExists)
			{
				index[0] = i;
				if (allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
				{
					return false;
				}
				i = index[0];

				if (exponentExists && !negMinusLast && allowPrefix)
				{
					index[0] = i;

					boolean[] signRef = {negMinusLast};
					boolean[] negativeRef = {negative};
					NumberParsing.matchPrefix(index, str, numfmt, signRef, negativeRef);
					negMinusLast = signRef[0];
					negative = negativeRef[0];

					i = index[0];
					if (negMinusLast && allowLeadingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
					{
						return false;
					}
					i = index[0];
				}
			}
		}

		// dig counts every accepted digit, including zeros after a group separator, so that empty
		// input can be detected after the loop.
		int dig = 0;
		while (i < str.length())
		{
			if (NumberParsing.isNumberChar(str.charAt(i), allowHex))
			{
				if (allowHex) // parse hex...
				{
					dig++;
					char ch = str.charAt(i++);

					// Convert hexadecimal digit to its value.
					int val = CharCategory.isDigit(ch) ? ch - 0x30 : CharCategory.isLower(ch) ? ch - 'a' + 10 : ch - 'A' + 10;

					// Hex digits build a positive value in BigInteger and are truncated back to
					// long. Any non-zero bits shifted out of the 64-bit value are reported as
					// overflow.
					BigInteger hexValp = BigInteger.valueOf(sb);
					sb = hexValp.multiply(BigInteger.valueOf(16)).add(BigInteger.valueOf(val)).longValue();
					// non-zero top four bits before the shift mean the value overflowed
					if ((hexValp.longValue() >>> 60) != 0)
					{
						if (!try_)
						{
							data[0] = new OverflowException("Value too large or too small.");
						}
						return false;
					}
				}
				else
				{
					dig++;

					if (gSize > 0) // once the separator has been seen, only zeros may follow
					{
						if (str.charAt(i++) != '0')
						{
							if (!try_)
							{
								data[0] = new OverflowException(StringUtils2.concat("Value too large or too ", "small."));
							}
							return false;
						}
					}
					else
					{
						// accumulate as a negative value
						BigInteger valp = BigInteger.valueOf(sb).multiply(BigInteger.TEN);
						// Subtracting each digit lets the accumulator reach Long.MIN_VALUE, whose
						// magnitude is one larger than Long.MAX_VALUE.
						int val = str.charAt(i++) - (int) '0';
						valp = valp.subtract(BigInteger.valueOf(val));
						if (valp.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0 || valp.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0)
						{
							if (!try_)
							{
								data[0] = new OverflowException("Value too large or too small.");
							}
							return false;
						}
						sb = valp.longValue();
					}
				}
			}
			else
			{
				// A non-digit is tried in turn as a currency symbol, a group separator and an
				// exponent symbol. If none matches, the digit loop ends with i left on that
				// character.
				index[0] = i;
				if (!allowCurrencySymbol || (!NumberParsing.matchToken(index, str, numfmt.currencySymbol()) && !NumberParsing.matchToken(index, str, numfmt.currencySymbol())))
				{
					i = index[0];
					if (gSize > 0 || !allowThousands || !(NumberParsing.matchToken(index, str, numfmt.groupSeparator()) || NumberParsing.matchToken(index, str, numfmt.getAltGroupSeparator())))
					{
						i = index[0];

						if (!allowExponent || !allowExponent || !NumberParsing.matchToken(index, str, numfmt.getExponentSymbol()))
						{
							i = index[0];
							break;
						}
					}
					else
					{
						// Matching a separator only sets the flag, so a second separator ends the
						// loop at the check above.
						gSize = 1;
					}
				}
				i = index[0];
			}
		}
		// Input such as "()" or a lone sign reaches here with no digits and fails as a syntax
		// error.
		if (dig == 0)
		{
			if (!try_)
			{
				data[0] = NumberParsing.syntaxError();
			}
			return false;
		}

		// parse exponent value.
		if (allowExponentValue)
		{
			index[0] = i;

			int[] exponentRef = new int[] {0};
			if (NumberParsing.parseExponent(index, str, exponentRef, try_, data) && data[0] != null)
			{
				return false;
			}

			exponent = exponentRef[0];
			i = index[0];
		}

		// trailing sign
		if (allowSuffix && !negMinusLast)
		{
			// A trailing sign is accepted only if no sign was read before the digits or through
			// parentheses.
			index[0] = i;
			boolean[] signRef = {negMinusLast};
			boolean[] negativeRef = {negative};
			NumberParsing.matchPrefix(index, str, numfmt, signRef, negativeRef);
			negMinusLast = signRef[0];
			negative = negativeRef[0];

			i = index[0];
			if (negMinusLast && i < str.length())
			{
				if (allowTrailingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
				{
					return false;
				}
				i = index[0];
			}
		}

		// trailing exponent symbol
		if (allowExponent && !exponentExists)
		{
			// Runs only when no exponent symbol came before the digits. A sign may follow this
			// symbol if none was read yet.
			index[0] = i;
			if (allowTrailingSpace && i < str.length() && !NumberParsing.skipSpaces(index, str, false, try_, data))
			{
				return false;
			}
			i = index[0];
			index[0] = i;

			boolean[] exponentRef = {exponentExists};
			NumberParsing.matchSuffix(index, str, numfmt, exponentRef);
			exponentExists = exponentRef[0];
			i = index[0];
			if (exponentExists && i < str.length())
			{
				if (allowTrailingSpace && !NumberParsing.skipSpaces(index, str, true, try_, data))
				{
					return false;
				}
				i = index[0];

				if (!negMinusLast && allowSuffix)
				{
					index[0] = i;

					boolean[] signRef = {negMinusLast};
					boolean[] negativeRef = {negative};
					NumberParsing.matchPrefix(index, str, numfmt, signRef, negativeRef);
					negMinusLast = signRef[0];
					negative = negativeRef[0];

					i = index[0];
				}
			}
		}

		// trailing spaces
		index[0] = i;
		if (allowTrailingSpace && i < str.length() && !NumberParsing.skipSpaces(index, str, false, try_, data))
		{
			return false;
		}
		i = index[0];

		// With parentheses, the next character after trailing spaces must be ')'. End of input or
		// any other character is a syntax error.
		if (negBrackets)
		{
			if (i < str.length() && str.charAt(i++) == ')')
			{
				index[0] = i;
				if (allowTrailingSpace && i < str.length() && !NumberParsing.skipSpaces(index, str, false, try_, data))
				{
					return false;
				}
				i = index[0];
			}
			else
			{
				if (!try_)
				{
					data[0] = NumberParsing.syntaxError();
				}
				return false;
			}
		}

		// only a NUL character may follow
		if (!(i >= str.length() || str.charAt(i) == '\0'))
		{
			if (!try_)
			{
				data[0] = NumberParsing.syntaxError();
			}
			return false;
		}

		// decimal digits were accumulated as a negative value
		if (!negative && !allowHex)
		{
			// Negating turns the accumulated value into a positive one. For "9223372036854775808",
			// sb is Long.MIN_VALUE, its negation exceeds Long.MAX_VALUE, and the result is an
			// overflow.
			BigInteger negated = BigInteger.valueOf(sb).negate();
			if (negated.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0 || negated.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0)
			{
				if (!try_)
				{
					data[0] = new OverflowException();
				}
				return false;
			}
			sb = negated.longValue();
		}
		// When an exponent is applied, the scaled result must fit the long range. For example, 5
		// with exponent 9 gives 5e9, and 1 with exponent 19 fails.
		if (exponent > 0)
		{
			double val = Math.pow(10, exponent) * sb;
			if (val < Long.MIN_VALUE || val > Long.MAX_VALUE)
			{
				if (!try_)
				{
					data[0] = new OverflowException("Value too large or too small.");
				}
				return false;
			}

			sb = (long) val;
		}

		// The exponent is applied last, after the sign and range checks, so its range test sees
		// the final signed value.
		result[0] = sb;
		return true;
	}
}
