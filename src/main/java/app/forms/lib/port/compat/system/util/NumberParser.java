/*
 * Turns text into a 64-bit value holding an unsigned integer, following a bit mask of number style
 * options and culture format symbols. parseLong runs tryParse in throwing mode and rethrows
 * whatever exception it recorded. tryParse walks one position index through the string in a fixed
 * order: leading white space, an opening parenthesis, sign and currency symbol in either order,
 * digits with group and decimal separators, exponent, trailing sign and currency, trailing white
 * space, and a closing parenthesis. Out-parameters are one-element arrays shared with
 * NumberParsing helpers, which advance the index and record errors.
 */
package app.forms.lib.port.compat.system.util;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.runtime.core.system.UnsignedLong;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Parses unsigned 64-bit integers according to number style flags and format symbols.
 */
public final class NumberParser {

	/**
	 * The one-element arrays carry tryParse's outputs back; the boolean result decides whether the
	 * stored exception is thrown or the stored value returned.
	 */
	public static long parseLong(String s, final int allowAll, ValueProvider provider) {
		
		final long[] resultOut = {0L};
		final RuntimeException[] exceptionOut = {null};

		final boolean ok = tryParse(s, allowAll, provider, false, resultOut, exceptionOut);
		final long res = resultOut[0];
		final RuntimeException error = exceptionOut[0];

		if (!ok)
			throw error;

		return res;
	}


	/**
	 * With silent set, failures return false without building exceptions. Without it, each failure
	 * branch shown here stores its exception in exceptionOut before returning false, except hex
	 * overflow, which throws at once.
	 */
	private static boolean tryParse(String s, final int flags, final ValueProvider nfi,
							final boolean silent, final long[] resultOut, final RuntimeException[] exceptionOut) {

		// Outputs are reset first so a failed parse leaves 0 and no stale exception.
		resultOut[0] = 0L;
		exceptionOut[0] = null;

		RuntimeException exceptionInfo;

		if (s == null) {
			exceptionInfo = !silent ? new ArgumentNullException("s") : null;
			exceptionOut[0] = exceptionInfo;
			return false;
		}

		if (s.length() == 0) {
			exceptionInfo = !silent ? new FormatException() : null;
			exceptionOut[0] = exceptionInfo;
			return false;
		}

		FormatSymbols formatSymbols = null;

		if (nfi != null)
			formatSymbols = FormatSymbols.getInstance(nfi);

		// Without a provider, or when the provider yields no symbols, the current culture's
		// symbols are used.
		if (formatSymbols == null)
			formatSymbols = CharsetUtil.getCurrentCulture().getFormatSymbols();

		if (!NumberParsing.validateFlags(flags, silent, exceptionOut))
			return false;

		// Each style option is one bit. For example, flags 7 allows leading white space, trailing
		// white space and a leading sign, and 0x200 switches digit matching to hexadecimal.
		final boolean allowLeadingWhite = (flags & 1) != 0;
		final boolean allowTrailingWhite = (flags & 2) != 0;
		final boolean allowLeadingSign = ((flags & 4) != 0);
		final boolean allowTrailingSign = ((flags & 8) != 0);
		final boolean allowParentheses = ((flags & 0x10) != 0);
		final boolean allowDecimalPoint = ((flags & 0x20) != 0);
		final boolean allowExponent = ((flags & 0x80) != 0);
		final boolean allowThousands = ((flags & 0x40) != 0);
		final boolean allowCurrencySymbol = ((flags & 0x100) != 0);
		final boolean allowHexSpecifier = ((flags & 0x200) != 0);

		// Single shared cursor; every helper call advances it in place.
		final int[] posref = {0};

		if (allowLeadingWhite) {
			if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
				return false;
		}

		final boolean foundOpenParentheses;
		boolean isSigned;
		boolean negative;

		// An opening parenthesis marks the value negative up front, so later sign matching is
		// skipped; it must be closed further on.
		if (allowParentheses && s.charAt(posref[0]) == '(') {
			++posref[0];

			if (allowLeadingWhite) {
				if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
					return false;
			}

			// a sign symbol is not allowed inside parentheses
			if (s.startsWith(formatSymbols.infinitySymbol(), posref[0])) {
				if (!silent)
					exceptionOut[0] = NumberParsing.formatError();

				return false;
			}

			if (s.startsWith(formatSymbols.nanSymbol(), posref[0])) {
				if (!silent)
					exceptionOut[0] = NumberParsing.formatError();

				return false;
			}

			foundOpenParentheses = true;
			isSigned = true;
			negative = true;
		} else {
			foundOpenParentheses = false;
			isSigned = false;
			negative = false;
		}

		boolean foundCurrencySymbol = false;

		// A sign may come before or after a currency symbol. This block handles sign first and the
		// next block handles currency first, and each tries only what the other has not yet found.
		if (allowLeadingSign && !isSigned) {
			final boolean[] isSignedOutWrap = {isSigned};
			final boolean[] negativeOutWrap = {negative};

			NumberParsing.matchPrefix(posref, s, formatSymbols, isSignedOutWrap, negativeOutWrap);

			isSigned = isSignedOutWrap[0];
			negative = negativeOutWrap[0];

			if (isSigned) {
				if (allowLeadingWhite) {
					if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
						return false;
				}

				if (allowCurrencySymbol) {
					final boolean[] currencyOutWrap = {false};

					NumberParsing.matchSuffix(posref, s, formatSymbols, currencyOutWrap);

					foundCurrencySymbol = currencyOutWrap[0];

					if (foundCurrencySymbol && allowLeadingWhite) {
						if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
							return false;
					}
				}
			}
		}

		if (allowCurrencySymbol && !foundCurrencySymbol) {
			final boolean[] currencyOutWrap = {foundCurrencySymbol};

			NumberParsing.matchSuffix(posref, s, formatSymbols, currencyOutWrap);

			foundCurrencySymbol = currencyOutWrap[0];

			if (foundCurrencySymbol) {
				if (allowLeadingWhite) {
					if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
						return false;
				}

				if (!isSigned && allowLeadingSign) {
					final boolean[] isSignedOutWrap = {isSigned};
					final boolean[] negativeOutWrap = {negative};

					NumberParsing.matchPrefix(posref, s, formatSymbols, isSignedOutWrap, negativeOutWrap);

					isSigned = isSignedOutWrap[0];
					negative = negativeOutWrap[0];

					if (isSigned && allowLeadingWhite) {
						if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
							return false;
					}
				}
			}
		}

		boolean foundDigits = false;
		boolean foundDecimalSeparator = false;
		UnsignedLong result = new UnsignedLong(0);

		// The loop stops at the first character that is neither a digit nor an allowed separator,
		// leaving the cursor there for the trailing checks. Group separators are skipped anywhere,
		// and only the first decimal separator is accepted.
		while (posref[0] < s.length()) {
			final char ch = s.charAt(posref[0]);

			if (!NumberParsing.isDigitChar(ch, allowHexSpecifier)) {
				final boolean isGroupSeparator = allowThousands
						&& (NumberParsing.matchString(posref, s, formatSymbols.groupSeparator())
						|| NumberParsing.matchString(posref, s, formatSymbols.currencyGroupSeparator()));

				if (!isGroupSeparator) {
					final boolean isDecimalSeparator = !foundDecimalSeparator && allowDecimalPoint
							&& (NumberParsing.matchString(posref, s, formatSymbols.decimalSeparator())
							|| NumberParsing.matchString(posref, s, formatSymbols.currencyDecimalSeparator()));

					if (!isDecimalSeparator)
						break;

					foundDecimalSeparator = true;
				}
			} else if (allowHexSpecifier) {
				foundDigits = true;
				posref[0]++;

				final UnsignedLong digit;

				if (CharCategory.isDigit(ch))
					digit = new UnsignedLong(ch - '0');
				else if (CharCategory.isLower(ch))
					digit = new UnsignedLong(ch - 'a' + 10);
				else
					digit = new UnsignedLong(ch - 'A' + 10);

				// A value above 0x0FFFFFFFFFFFFFFF has a nonzero top hex digit, so shifting it
				// left four bits would lose that digit; for example, 0x1000000000000000 times 16
				// no longer fits.
				if (silent) {
					// a value with any of its top four bits set has no room for another digit
					final boolean overflow = result.compareTo(new UnsignedLong(0x0FFFFFFFFFFFFFFFL)) > 0;
					result = UnsignedLong.add(UnsignedLong.multiply(result, new UnsignedLong(16)), digit);

					if (overflow)
						return false;
				} else {
					// In throwing mode the check is done in BigInteger, so the product can exceed
					// 64 bits before it is compared with the unsigned maximum
					// 18446744073709551615.
					final BigInteger overflow = new BigInteger(result.toString()).multiply(BigInteger.valueOf(16L))
							.add(new BigInteger(digit.toString()));

					if (overflow.compareTo(new BigInteger("18446744073709551615")) > 0 ||
							overflow.compareTo(BigInteger.ZERO) < 0) {
						throw new OverflowException();
					}

					result = new UnsignedLong(overflow.longValue());
				}
			} else {
				foundDigits = true;

				// Digits after the decimal separator may only be zeros, so '12.00' gives 12 while
				// '12.5' fails with an overflow error.
				if (foundDecimalSeparator) {
					// only zeros may follow the decimal separator
					posref[0]++;

					if (ch != '0') {
						if (!silent)
							exceptionOut[0] = new OverflowException("Value too large or too small.");

						return false;
					}
				} else {
					// Decimal digits are accumulated in BigInteger. For example,
					// 1844674407370955161 times 10 plus 6 is 18446744073709551616, one past the
					// maximum, so that input fails.
					BigInteger overflow = new BigInteger(result.toString());
					overflow = overflow.multiply(BigInteger.valueOf(10L));
					posref[0]++;
					overflow = overflow.add(BigInteger.valueOf(ch - '0'));

					if (overflow.compareTo(new BigInteger("18446744073709551615")) > 0 ||
							overflow.compareTo(BigInteger.ZERO) < 0) {
						if (!silent)
							exceptionOut[0] = new OverflowException("Value too large or too small.");

						return false;
					}

					// longValue keeps the low 64 bits, so values above Long.MAX_VALUE are held as
					// their unsigned bit pattern in a negative long.
					result = new UnsignedLong(overflow.longValue());
				}
			}
		}

		// Signs, symbols or separators without a single digit, such as '-' or '.', are a format
		// error.
		if (!foundDigits) {
			if (!silent)
				exceptionOut[0] = NumberParsing.formatError();

			return false;
		}

		int exponent = 0;

		if (allowExponent) {
			final int[] exponentOut1 = {0};

			// Parsing stops here only when parseExponent reports true and has also stored an
			// exception. The exponent that was read is applied after all other checks.
			final boolean exceptionFormatWrap = NumberParsing.parseExponent(posref, s, exponentOut1, silent,
					exceptionOut) && exceptionOut[0] != null;

			exponent = exponentOut1[0];

			if (exceptionFormatWrap)
				return false;
		}

		if (allowTrailingSign && !isSigned) {
			final boolean[] isSignedOutWrap = {isSigned};
			final boolean[] negativeOutWrap = {negative};

			NumberParsing.matchPrefix(posref, s, formatSymbols, isSignedOutWrap, negativeOutWrap);

			isSigned = isSignedOutWrap[0];
			negative = negativeOutWrap[0];

			if (isSigned && posref[0] < s.length()) {
				if (allowTrailingWhite) {
					if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
						return false;
				}
			}
		}

		// A currency symbol is looked for after the digits only when none was matched in front.
		// Trailing white space may come before it and a trailing sign after it.
		if (allowCurrencySymbol && !foundCurrencySymbol) {
			if (allowTrailingWhite && posref[0] < s.length()) {
				if (!NumberParsing.skipSpaces(posref, s, false, silent, exceptionOut))
					return false;
			}

			final boolean[] currencyOutWrap = {foundCurrencySymbol};

			NumberParsing.matchSuffix(posref, s, formatSymbols, currencyOutWrap);

			if (currencyOutWrap[0] && posref[0] < s.length()) {
				if (allowTrailingWhite) {
					if (!NumberParsing.skipSpaces(posref, s, true, silent, exceptionOut))
						return false;
				}

				if (!isSigned && allowTrailingSign) {
					final boolean[] isSignedOutWrap = {isSigned};
					final boolean[] negativeOutWrap = {negative};

					NumberParsing.matchPrefix(posref, s, formatSymbols, isSignedOutWrap, negativeOutWrap);

					negative = negativeOutWrap[0];
				}
			}
		}

		if (allowTrailingWhite && posref[0] < s.length()) {
			if (!NumberParsing.skipSpaces(posref, s, false, silent, exceptionOut))
				return false;
		}

		// An opening parenthesis with no matching ')' after the trailing parts is a format error.
		if (foundOpenParentheses) {
			if (posref[0] < s.length() && s.charAt(posref[0]) == ')') {
				++posref[0];

				if (allowTrailingWhite && posref[0] < s.length()) {
					if (!NumberParsing.skipSpaces(posref, s, false, silent, exceptionOut))
						return false;
				}
			} else {
				if (!silent)
					exceptionOut[0] = NumberParsing.formatError();

				return false;
			}
		}

		// Any leftover character is a format error, except that a NUL at the stop position ends
		// the check, so whatever follows a NUL is ignored.
		if (posref[0] < s.length() && s.charAt(posref[0]) != '\0') {
			if (!silent)
				exceptionOut[0] = NumberParsing.formatError();

			return false;
		}

		// Negative input is accepted only when its value is zero: '-0' and '(0)' give 0, while
		// '-5' fails with 'Negative number'.
		if (negative && result.compareTo(new UnsignedLong(0)) > 0) {
			if (!silent)
				exceptionOut[0] = new OverflowException("Negative number");

			return false;
		}

		// A positive exponent scales the value by a power of ten; for example, an exponent of 2
		// turns 12 into 1200, and a scaled value past the unsigned maximum fails. A zero or
		// negative exponent leaves the value unchanged.
		if (exponent > 0) {
			final BigDecimal decimal1 = BigDecimal.valueOf(Math.pow(10.0, exponent))
					.multiply(new BigDecimal(result.toString()));

			if (decimal1.compareTo(BigDecimal.ZERO) < 0
					|| decimal1.compareTo(new BigDecimal("18446744073709551615")) > 0) {
				if (!silent)
					exceptionOut[0] = new OverflowException("Value too large or too small.");

				return false;
			}

			result = new UnsignedLong(decimal1.longValue());
		}

		resultOut[0] = result.longValue();

		return true;
	}
}
