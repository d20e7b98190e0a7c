/*
 * Parses text into a long under a bit-flag style that can allow whitespace, signs, parentheses,
 * currency symbols, group separators, a decimal point, an exponent or hexadecimal digits, using
 * FormatSymbols taken from the resolver or else the current ones. parseInternal walks the string
 * once and in order: leading parts, digits, exponent, trailing parts, then a final check that
 * nothing is left. The position is shared with the NumberParser helpers through one-element
 * arrays, so it is copied into posBuff before each helper call and back out afterwards.
 * parseInternal reports through rethnum and exc instead of throwing, and parse turns a stored
 * error into a thrown exception.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.CharUnicodeInfo;

import java.math.BigInteger;

public final class LongParser {
    /**
     * Returns true with the value in rethnum[0]; on false rethnum[0] stays 0, and when tryParse is
     * false the errors raised here are placed in exc[0].
     */
    private static boolean parseInternal(String str, int style, Resolver resolver, boolean tryParse, long[] rethnum, RuntimeException[] exc) {
        rethnum[0] = 0L;
        FormatSymbols d = null;
        exc[0] = null;
        // Null and empty input are rejected before any symbols are looked up: null gives
        // ArgumentNullException and empty text gives a format exception.
        if (str == null) {
            if (!tryParse) {
                exc[0] = new ArgumentNullException("s");
            }
            return false;
        }
        if (str.length() == 0) {
            if (!tryParse) {
                exc[0] = NumberParser.formatException();
            }
            return false;
        }
        if (resolver != null) {
            d = FormatSymbols.fromResolver(resolver);
        }
        // Falls back to the current symbols when there is no resolver or it yields none.
        if (d == null) {
            d = FormatSymbols.current();
        }
        if (!NumberParser.validateStyle(style, tryParse, exc)) {
            return false;
        }
        // Style bits: 1 leading white, 2 trailing white, 4 leading sign, 8 trailing sign, 16
        // parentheses, 32 decimal point, 64 group separators, 128 exponent, 256 currency, 512 hex.
        boolean Currency = (style & 256) != 0;
        boolean Hex = (style & 512) != 0;
        boolean UseGroup = (style & 64) != 0;
        boolean UseDecimalPoint = (style & 32) != 0;
        boolean TrailingParens = (style & 16) != 0;
        boolean TrailingSign = (style & 8) != 0;
        boolean LeadingSign = (style & 4) != 0;
        boolean AllowTrailingWhite = (style & 2) != 0;
        boolean AllowLeadingWhte = (style & 1) != 0;
        boolean AllowExponent = (style & 128) != 0;
        int[] posBuff = {0};
        boolean failed = AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
        int pos = posBuff[0];
        if (failed) {
            return false;
        }
        boolean foundSign;
        boolean negative;
        boolean parethesised;
        // An opening parenthesis counts as a negative sign, so "(12)" yields -12, and a closing
        // one is then required further on.
        if (TrailingParens && str.charAt(pos) == '(') {
            pos++;
            posBuff[0] = pos;
            failed = AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
            pos = posBuff[0];
            if (failed) {
                return false;
            }
            // a sign inside parentheses is not allowed
            if (str.startsWith(d.getPositiveSign(), pos)) {
                if (!tryParse) {
                    exc[0] = NumberParser.formatException();
                }
                return false;
            }
            if (str.startsWith(d.getNegativeSign(), pos)) {
                if (!tryParse) {
                    exc[0] = NumberParser.formatException();
                }
                return false;
            }
            foundSign = true;
            negative = true;
            parethesised = true;
        } else {
            foundSign = false;
            parethesised = false;
            negative = false;
        }
        boolean foundCurrency;
        // Covers a sign before the currency symbol, as in "-$5" when '$' is the currency symbol;
        // the block below covers the symbol first, as in "$-5".
        if (LeadingSign && !foundSign) {
            posBuff[0] = pos;
            boolean[] signBuff = {foundSign};
            boolean[] negativeBuff = {negative};
            NumberParser.matchSign(posBuff, str, d, signBuff, negativeBuff);
            pos = posBuff[0];
            foundSign = signBuff[0];
            negative = negativeBuff[0];
            if (foundSign) {
                posBuff[0] = pos;
                failed = AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                pos = posBuff[0];
                if (failed) {
                    return false;
                }
                if (Currency) {
                    posBuff[0] = pos;
                    boolean[] currencyBuff = {false};
                    NumberParser.matchCurrencySymbol(posBuff, str, d, currencyBuff);
                    foundCurrency = currencyBuff[0];
                    failed = foundCurrency && AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                    pos = posBuff[0];
                    if (failed) {
                        return false;
                    }
                } else {
                    foundCurrency = false;
                }
            } else {
                foundCurrency = false;
            }
        } else {
            foundCurrency = false;
        }
        // Runs only when no currency symbol was taken after a sign, so the symbol is matched at
        // most once among the leading parts.
        if (Currency && !foundCurrency) {
            posBuff[0] = pos;
            boolean[] currencyBuff = {foundCurrency};
            NumberParser.matchCurrencySymbol(posBuff, str, d, currencyBuff);
            pos = posBuff[0];
            foundCurrency = currencyBuff[0];
            if (foundCurrency) {
                posBuff[0] = pos;
                failed = AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                pos = posBuff[0];
                if (failed) {
                    return false;
                }
                if (foundCurrency && !foundSign && LeadingSign) {
                    posBuff[0] = pos;
                    boolean[] signBuff = {foundSign};
                    boolean[] negativeBuff = {negative};
                    NumberParser.matchSign(posBuff, str, d, signBuff, negativeBuff);
                    foundSign = signBuff[0];
                    negative = negativeBuff[0];
                    failed = foundSign && AllowLeadingWhte && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                    pos = posBuff[0];
                    if (failed) {
                        return false;
                    }
                }
            }
        }
        boolean foundDecimal = false;
        int foundDigits = 0;
        // digits are accumulated as a negative value so that Long.MIN_VALUE fits
        long total = 0L;
        // Text made only of a sign or a bracket leaves pos at the end, and then no digit is read.
        while (pos < str.length()) {
            // A non-digit is skipped when it is a group separator anywhere among the digits, so
            // with ',' as separator "1,2,3" gives 123; a decimal separator is taken once, a
            // currency symbol is skipped when Currency is set, and anything else ends the digit
            // loop.
            if (!NumberParser.isValidDigit(str.charAt(pos), Hex)) {
                posBuff[0] = pos;
                boolean foundGroup = UseGroup && (NumberParser.matchToken(posBuff, str, d.groupSeparator()) || NumberParser.matchToken(posBuff, str, d.getAltGroupSeparator()));
                pos = posBuff[0];
                if (!foundGroup) {
                    posBuff[0] = pos;
                    boolean foundPoint = !foundDecimal && UseDecimalPoint && (NumberParser.matchToken(posBuff, str, d.decimalSeparator()) || NumberParser.matchToken(posBuff, str, d.currencyDecimalSeparator()));
                    pos = posBuff[0];
                    if (foundPoint) {
                        foundDecimal = true;
                    } else {
                        if (!Currency) {
                            break;
                        }
                        posBuff[0] = pos;
                        boolean foundSymbol = Currency && NumberParser.matchToken(posBuff, str, d.currencySymbol());
                        pos = posBuff[0];
                        if (!foundSymbol) {
                            break;
                        }
                    }
                }
            } else if (Hex) {
                foundDigits++;
                int i = pos + 1;
                int number = str.charAt(pos);
                if (CharUnicodeInfo.isDigit((char) number)) {
                    number -= 48;
                } else {
                    if (CharUnicodeInfo.isLowerCaseLetter((char) number)) {
                        number -= 97;
                    } else {
                        number -= 65;
                    }
                    number += 10;
                }
                pos = i;
                // Hex builds a positive total whose low 64 bits longValue keeps, so
                // "FFFFFFFFFFFFFFFF" passes all sixteen digits and yields -1, while a seventeenth
                // digit trips the check below.
                BigInteger previous = BigInteger.valueOf(total);
                total = previous.multiply(BigInteger.valueOf(16L)).add(BigInteger.valueOf(number)).longValue();
                // Non-zero top four bits before the shift mean the value overflowed.
                if ((previous.longValue() >>> 60) != 0) {
                    if (!tryParse) {
                        exc[0] = new OverflowException2("Value too large or too small.");
                    }
                    return false;
                }
            } else {
                foundDigits++;
                // Digits after the decimal point still count toward foundDigits, so "12.00" gives
                // 12 and ".0" gives 0, but a non-zero digit, as in "12.5", fails with
                // OverflowException2 rather than a format exception.
                if (foundDecimal) {
                    // only zeros may follow the decimal point
                    int i = pos + 1;
                    if (str.charAt(pos) != '0') {
                        if (!tryParse) {
                            exc[0] = new OverflowException2(StringUtils2.concat("Value too large or too ", "small."));
                        }
                        return false;
                    }
                    pos = i;
                } else {
                    // Each decimal digit is subtracted, so "123" runs 0, -1, -12, -123; the
                    // BigInteger bounds catch totals below Long.MIN_VALUE, so
                    // "9223372036854775809" fails here.
                    BigInteger shifted = BigInteger.valueOf(total).multiply(BigInteger.valueOf(10L));
                    int number = str.charAt(pos) - 48;
                    pos++;
                    BigInteger value3 = shifted.subtract(BigInteger.valueOf(number));
                    if (value3.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0
                            || value3.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0) {
                        if (!tryParse) {
                            exc[0] = new OverflowException2("Value too large or too small.");
                        }
                        return false;
                    }
                    total = value3.longValue();
                }
            }
        }
        // Text with no digit at all, such as "-" or a lone currency symbol, is a format error.
        if (foundDigits == 0) {
            if (!tryParse) {
                exc[0] = NumberParser.formatException();
            }
            return false;
        }
        int exponent;
        // The exponent defaults to 0, and only a positive value changes the result, applied at the
        // end.
        if (AllowExponent) {
            posBuff[0] = pos;
            int[] exponentBuff = {0};
            failed = NumberParser.parseExponent(posBuff, str, exponentBuff, tryParse, exc) && exc[0] != null;
            pos = posBuff[0];
            exponent = exponentBuff[0];
            if (failed) {
                return false;
            }
        } else {
            exponent = 0;
        }
        // A trailing sign is looked for only when no leading sign or parenthesis set one, so "5-"
        // gives -5.
        if (TrailingSign && !foundSign) {
            posBuff[0] = pos;
            boolean[] signBuff = {foundSign};
            boolean[] negativeBuff = {negative};
            NumberParser.matchSign(posBuff, str, d, signBuff, negativeBuff);
            pos = posBuff[0];
            foundSign = signBuff[0];
            negative = negativeBuff[0];
            if (foundSign && pos < str.length()) {
                posBuff[0] = pos;
                failed = AllowTrailingWhite && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                pos = posBuff[0];
                if (failed) {
                    return false;
                }
            }
        }
        // A currency symbol not seen before the digits may follow them, as in "5$", optionally
        // followed by whitespace and a trailing sign.
        if (Currency && !foundCurrency) {
            posBuff[0] = pos;
            failed = AllowTrailingWhite && pos < str.length() && !NumberParser.skipWhitespace(posBuff, str, false, tryParse, exc);
            if (failed) {
                return false;
            }
            boolean[] currencyBuff = {foundCurrency};
            NumberParser.matchCurrencySymbol(posBuff, str, d, currencyBuff);
            pos = posBuff[0];
            if (currencyBuff[0] && pos < str.length()) {
                posBuff[0] = pos;
                failed = AllowTrailingWhite && !NumberParser.skipWhitespace(posBuff, str, true, tryParse, exc);
                pos = posBuff[0];
                if (failed) {
                    return false;
                }
                if (!foundSign && TrailingSign) {
                    posBuff[0] = pos;
                    boolean[] signBuff = {foundSign};
                    boolean[] negativeBuff = {negative};
                    NumberParser.matchSign(posBuff, str, d, signBuff, negativeBuff);
                    pos = posBuff[0];
                    negative = negativeBuff[0];
                }
            }
        }
        posBuff[0] = pos;
        failed = AllowTrailingWhite && pos < str.length() && !NumberParser.skipWhitespace(posBuff, str, false, tryParse, exc);
        pos = posBuff[0];
        if (failed) {
            return false;
        }
        // A parenthesised number must close after any trailing parts: "(5)" gives -5 and "(5"
        // fails.
        if (parethesised) {
            if (pos >= str.length() || str.charAt(pos) != ')') {
                if (!tryParse) {
                    exc[0] = NumberParser.formatException();
                }
                return false;
            }
            pos++;
            posBuff[0] = pos;
            failed = AllowTrailingWhite && pos < str.length() && !NumberParser.skipWhitespace(posBuff, str, false, tryParse, exc);
            pos = posBuff[0];
            if (failed) {
                return false;
            }
        }
        // Anything left over is a format error unless the next character is NUL, after which the
        // rest is not examined; "12x" fails.
        if (pos < str.length() && str.charAt(pos) != '\0') {
            if (!tryParse) {
                exc[0] = NumberParser.formatException();
            }
            return false;
        }
        // The negative accumulator is negated for non-negative decimal input; Long.MIN_VALUE has
        // no positive counterpart, so "9223372036854775808" overflows here while
        // "-9223372036854775808" succeeds. Hex totals were built positive and skip this step.
        if (!negative && !Hex) {
            BigInteger negated = BigInteger.valueOf(total).negate();
            if (negated.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0
                    || negated.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0) {
                if (!tryParse) {
                    exc[0] = new OverflowException2();
                }
                return false;
            }
            total = negated.longValue();
        }
        if (exponent > 0) {
            // Computed in double and limited to the long range, so "5e9" yields 5000000000 but
            // "1e19" fails.
            double value = Math.pow(10.0d, exponent) * total;
            // The bounds are compared in double with the sign already applied, so "-5e2" gives
            // -500.
            if (value < Long.MIN_VALUE || value > Long.MAX_VALUE) {
                if (!tryParse) {
                    exc[0] = new OverflowException2("Value too large or too small.");
                }
                return false;
            }
            total = (long) value;
        }
        rethnum[0] = total;
        return true;
    }

    /**
     * Without a resolver the current format symbols are used.
     */
    public static long parse(String s, int style) {
        return parse(s, style, null);
    }

    /**
     * Always runs with tryParse false, so a failure that parseInternal records in exc[0] is
     * rethrown here.
     */
    public static long parse(String s, int style, Resolver r) {
        long[] rethnum = {0L};
        RuntimeException[] exc = {null};
        boolean fail = !parseInternal(s, style, r, false, rethnum, exc);
        long val = rethnum[0];
        RuntimeException e = exc[0];
        if (fail) {
            throw e;
        }
        return val;
    }
}
