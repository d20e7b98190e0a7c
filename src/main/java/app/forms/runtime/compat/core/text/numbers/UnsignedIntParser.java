/*
 * Parses text into an unsigned 32-bit value held in a long, from 0 to 4294967295. parseUnsigned
 * goes through parsePlainDecimal, which reads only whitespace, one ASCII sign and decimal digits.
 * parseWithLocale goes through parseUnsignedWithFlags, which reads a style bit mask and culture
 * symbols to allow whitespace, signs, parentheses, currency symbols, separators, hex digits and an
 * exponent. Both workers report through one-element arrays: result gets the value and the error
 * slot gets the exception that the public methods throw when the worker returns false. A negative
 * sign is accepted only when the value is zero.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.runtime.core.system.Resolver;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.clr.system.globalization.FormatSymbols;

import java.math.BigInteger;

/** Parser for unsigned 32-bit integers, returned as long values. */
public final class UnsignedIntParser {

    /** Worker for the style- and format-aware parse; failures are reported through errorHolder. */
    private static boolean parseUnsignedWithFlags(String s, int style, Resolver nfi,
            boolean tryParse, long[] result, RuntimeException[] errorHolder) {
        // Both output slots are reset first, so callers see 0 and null unless a later step sets
        // them.
        result[0] = 0L;
        errorHolder[0] = null;

        if (s == null) {
            if (!tryParse) {
                errorHolder[0] = new ArgumentNullException("s");
            }
            return false;
        }
        // An empty string is a format error rather than an overflow, while null is reported
        // separately as ArgumentNullException.
        if (s.length() == 0) {
            if (!tryParse) {
                errorHolder[0] = NumberParser.formatException();
            }
            return false;
        }

        // Resolve decimal symbols
        FormatSymbols sym = null;
        // Symbols come from the given resolver when one is supplied and yields them; otherwise the
        // current culture's symbols are used, so sym is non-null for the rest of the parse.
        if (nfi != null) {
            sym = FormatSymbols.fromResolver(nfi);
        }
        if (sym == null) {
            sym = FormatSymbols.current();
        }

        // The mask is validated before any flag is read. Each single bit below then switches on
        // one optional part of the grammar; for example style 0x7 allows leading whitespace,
        // trailing whitespace and a leading sign.
        if (!NumberParser.validateStyle(style, tryParse, errorHolder)) {
            return false;
        }
        boolean allowCurrencySymbol = (style & 0x100) != 0;
        boolean allowHexSpecifier = (style & 0x200) != 0;
        boolean allowThousands = (style & 0x40) != 0;
        boolean allowDecimalPoint = (style & 0x20) != 0;
        boolean allowParentheses = (style & 0x10) != 0;
        boolean allowTrailingSign = (style & 8) != 0;
        boolean allowLeadingSign = (style & 4) != 0;
        boolean allowTrailingWhite = (style & 2) != 0;
        boolean allowLeadingWhite = (style & 1) != 0;
        boolean allowExponent = (style & 0x80) != 0;

        int pos = 0;
        boolean failed;

        // Helpers move the position through this one-element array, so every helper call copies
        // pos in beforehand and copies the updated index back out afterwards.
        int[] posRef = new int[1];

        failed = false;
        posRef[0] = pos;
        // Skip leading whitespace
        if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
            failed = true;
        }
        pos = posRef[0];
        if (failed) {
            return false;
        }

        boolean isNegative = false;
        boolean foundSign = false;
        boolean foundOpenParentheses = false;
        boolean foundCurrency = false;

        // Leading parentheses
        if (allowParentheses && s.charAt(pos) == '(') {
            // An opening parenthesis counts as the sign and marks the value negative. Because of
            // this, later leading and trailing sign checks are skipped and a closing ')' is
            // required before the end.
            foundOpenParentheses = true;
            foundSign = true;
            isNegative = true;
            pos++;
            posRef[0] = pos;
            failed = false;
            // Skip whitespace after '('
            if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                failed = true;
            }
            pos = posRef[0];
            if (failed) {
                return false;
            }
            // Check for negative/positive signs after '('
            if (StringUtils2.equalsSafe(StringUtils2.substringRange(s, pos, sym.getNegativeSign().length()),
                    sym.getNegativeSign())) {
                // A sign directly after '(' and any whitespace is a format error, since the
                // parenthesis already supplied the sign.
                if (!tryParse) {
                    errorHolder[0] = NumberParser.formatException();
                }
                return false;
            }
            if (StringUtils2.equalsSafe(StringUtils2.substringRange(s, pos, sym.getPositiveSign().length()),
                    sym.getPositiveSign())) {
                if (!tryParse) {
                    errorHolder[0] = NumberParser.formatException();
                }
                return false;
            }
        }

        // Leading sign
        if (allowLeadingSign && !foundSign) {
            // matchSign may advance past the culture's positive or negative sign; signRef and
            // isNegRef carry foundSign and isNegative in and out, because Java has no by-reference
            // booleans.
            posRef[0] = pos;
            boolean[] signRef = { foundSign };
            boolean[] isNegRef = { isNegative };
            NumberParser.matchSign(posRef, s, sym, signRef, isNegRef);
            pos = posRef[0];
            foundSign = signRef[0];
            isNegative = isNegRef[0];
            if (foundSign) {
                failed = false;
                posRef[0] = pos;
                // After sign, skip whitespace then check for currency sign
                if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                    failed = true;
                }
                pos = posRef[0];
                if (failed) {
                    return false;
                }
                // A sign followed by the currency symbol is one accepted order; setting
                // foundCurrency here stops the leading-currency block below from matching a second
                // symbol.
                if (allowCurrencySymbol) {
                    posRef[0] = pos;
                    boolean[] fcRef = { foundCurrency };
                    NumberParser.matchCurrencySymbol(posRef, s, sym, fcRef);
                    pos = posRef[0];
                    foundCurrency = fcRef[0];
                    if (foundCurrency) {
                        failed = false;
                        posRef[0] = pos;
                        if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                            failed = true;
                        }
                        pos = posRef[0];
                        if (failed) {
                            return false;
                        }
                    }
                }
            }
        }

        // Leading currency symbol
        if (allowCurrencySymbol && !foundCurrency) {
            // Currency first and sign second is the other accepted order. The sign after the
            // symbol is tried only if neither a sign nor a parenthesis has been seen yet.
            posRef[0] = pos;
            boolean[] fcRef = { foundCurrency };
            NumberParser.matchCurrencySymbol(posRef, s, sym, fcRef);
            pos = posRef[0];
            foundCurrency = fcRef[0];
            if (foundCurrency) {
                failed = false;
                posRef[0] = pos;
                if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                    failed = true;
                }
                pos = posRef[0];
                if (failed) {
                    return false;
                }
                // After currency, check for sign
                if (foundCurrency && !foundSign && allowLeadingSign) {
                    posRef[0] = pos;
                    boolean[] signRef = { foundSign };
                    boolean[] isNegRef = { isNegative };
                    NumberParser.matchSign(posRef, s, sym, signRef, isNegRef);
                    pos = posRef[0];
                    foundSign = signRef[0];
                    isNegative = isNegRef[0];
                    if (foundSign) {
                        failed = false;
                        posRef[0] = pos;
                        if (allowLeadingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                            failed = true;
                        }
                        pos = posRef[0];
                        if (failed) {
                            return false;
                        }
                    }
                }
            }
        }

        // Parse digits (hex or decimal)
        long num = 0L;
        // num stays a non-negative long. Each digit step either keeps it at or below 4294967295 or
        // ends the parse.
        boolean digitsSeen = false;
        boolean decimalPointFound = false;

        // The first character must be a digit or an accepted separator. Otherwise digitsSeen
        // stays false and the parse fails below.
        while (pos < s.length()) {
            // isValidDigit uses allowHexSpecifier to decide which characters count as digits; any
            // other character goes to the separator branch.
            if (NumberParser.isValidDigit(s.charAt(pos), allowHexSpecifier)) {
                if (allowHexSpecifier) {
                    digitsSeen = true;
                    // The character becomes its digit value: '7' gives 7, while 'c' gives 'c' -
                    // 'a' + 10 = 12, and 'C' also gives 12.
                    int hexDigit = s.charAt(pos++);
                    if (Character.isDigit((char) hexDigit)) {
                        hexDigit -= '0';
                    } else {
                        if (CharUnicodeInfo.isLowerCaseLetter((char) hexDigit)) {
                            hexDigit -= 'a';
                        } else {
                            hexDigit -= 'A';
                        }
                        hexDigit += 0xa;
                    }
                    // num = num << 4 + hexDigit (on unsigned)
                    num = ((num & 0xFFFFFFFFL) << 4) + (hexDigit & 0xFFFFFFFFL);
                    // Hand-verify that we're still in range
                    if (tryParse) {
                        // With tryParse the bound is tested directly. For "1FFFFFFFF", the first
                        // eight digits give 0x1FFFFFFF, and the ninth makes 0x1FFFFFFFF =
                        // 8589934591, which is above 4294967295 and returns false.
                        if (num > 4294967295L) {
                            return false;
                        }
                    } else {
                        // Use BigInteger to verify overflow
                        java.math.BigInteger bigVal = java.math.BigInteger.valueOf(num);
                        // Without tryParse, an out-of-range hex value throws OverflowException2 on
                        // the spot instead of being stored in errorHolder, so it leaves
                        // parseWithLocale straight from the worker call.
                        if (bigVal.compareTo(java.math.BigInteger.valueOf(4294967295L)) > 0
                                || bigVal.compareTo(java.math.BigInteger.valueOf(0L)) < 0) {
                            throw new OverflowException2();
                        }
                        num = bigVal.longValue();
                    }
                } else {
                    digitsSeen = true;
                    // Once a decimal point has been read, a digit is accepted only if it is '0',
                    // and it leaves num unchanged. So "12.00" yields 12, while "12.5" fails with
                    // an overflow error.
                    if (decimalPointFound) {
                        // Digits after the decimal point must all be zeros.
                        if (s.charAt(pos++) != '0') {
                            if (!tryParse) {
                                errorHolder[0] = new OverflowException2("Value too large or too small.");
                            }
                            return false;
                        }
                    } else {
                        // Decimal digits accumulate as num * 10 + digit in BigInteger, so the
                        // range test sees the true value. For "4294967296", num is 429496729
                        // before the last digit, and 4294967296 fails the upper bound.
                        java.math.BigInteger bigNum = java.math.BigInteger.valueOf(num)
                                .multiply(java.math.BigInteger.valueOf(10L));
                        int digit = s.charAt(pos) - '0';
                        pos++;
                        bigNum = bigNum.add(java.math.BigInteger.valueOf(digit));
                        if (bigNum.compareTo(java.math.BigInteger.valueOf(4294967295L)) > 0
                                || bigNum.compareTo(java.math.BigInteger.valueOf(0L)) < 0) {
                            if (!tryParse) {
                                errorHolder[0] = new OverflowException2("Value too large or too small.");
                            }
                            return false;
                        } else {
                            num = bigNum.longValue();
                        }
                    }
                }
            } else {
                // Group separators are skipped; a single decimal point is accepted.
                posRef[0] = pos;
                // When bit 0x40 is set, the tokens matched here are consumed and skipped without
                // changing num or digitsSeen.
                boolean foundSeparator = allowThousands
                        && (NumberParser.matchToken(posRef, s, "e")
                                || NumberParser.matchToken(posRef, s, "E"));
                pos = posRef[0];
                if (!foundSeparator) {
                    posRef[0] = pos;
                    // Only one decimal point is taken, written as either the number or the
                    // currency decimal separator. A second one, or any other unmatched character,
                    // ends the digit loop with pos left on it.
                    boolean foundDecimalPoint = !decimalPointFound && allowDecimalPoint
                            && (NumberParser.matchToken(posRef, s, sym.decimalSeparator())
                                    || NumberParser.matchToken(posRef, s, sym.currencyDecimalSeparator()));
                    pos = posRef[0];
                    if (!foundDecimalPoint) {
                        break;
                    }
                    decimalPointFound = true;
                }
            }
        }
        // Input with no digits, such as a lone sign or a lone currency symbol, is a format error.
        if (!digitsSeen) {
            if (!tryParse) {
                errorHolder[0] = NumberParser.formatException();
            }
            return false;
        }
        int exponent = 0;
        // parseExponent reports through expRef and posRef. The parse stops here only when that
        // call returns true and an exception has also been placed in errorHolder.
        if (allowExponent) {
            posRef[0] = pos;
            int[] expRef = { exponent };
            boolean expFailed = NumberParser.parseExponent(posRef, s, expRef, tryParse, errorHolder)
                    && errorHolder[0] != null;
            pos = posRef[0];
            exponent = expRef[0];
            if (expFailed) {
                return false;
            }
        }

        // Check for trailing sign
        if (allowTrailingSign && !foundSign) {
            // A trailing sign is tried only if no leading sign or parenthesis was found. So "5-"
            // can set isNegative, but in "-5-" the second '-' is left unread and fails the end
            // check.
            posRef[0] = pos;
            boolean[] signRef = { foundSign };
            boolean[] isNegRef = { isNegative };
            NumberParser.matchSign(posRef, s, sym, signRef, isNegRef);
            pos = posRef[0];
            foundSign = signRef[0];
            isNegative = isNegRef[0];
            if (foundSign && pos < s.length()) {
                failed = false;
                posRef[0] = pos;
                if (allowTrailingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                    failed = true;
                }
                pos = posRef[0];
                if (failed) {
                    return false;
                }
            }
        }

        // Check for trailing currency
        if (allowCurrencySymbol && !foundCurrency) {
            // Whitespace between the digits and a trailing currency symbol is skipped first. After
            // the symbol, a trailing sign may still follow if none has been seen.
            failed = false;
            posRef[0] = pos;
            // Skip whitespace before currency sign
            if (allowTrailingWhite && pos < s.length()
                    && !NumberParser.skipWhitespace(posRef, s, false, tryParse, errorHolder)) {
                failed = true;
            }
            pos = posRef[0];
            if (failed) {
                return false;
            }
            posRef[0] = pos;
            boolean[] fcRef = { foundCurrency };
            NumberParser.matchCurrencySymbol(posRef, s, sym, fcRef);
            pos = posRef[0];
            foundCurrency = fcRef[0];
            if (foundCurrency && pos < s.length()) {
                failed = false;
                posRef[0] = pos;
                if (allowTrailingWhite && !NumberParser.skipWhitespace(posRef, s, true, tryParse, errorHolder)) {
                    failed = true;
                }
                pos = posRef[0];
                if (failed) {
                    return false;
                }
                // Only isNegative is carried back from this match, not foundSign, and isNegative
                // still feeds the negative-value check below.
                if (!foundSign && allowTrailingSign) {
                    posRef[0] = pos;
                    boolean[] signRef = { foundSign };
                    boolean[] isNegRef = { isNegative };
                    NumberParser.matchSign(posRef, s, sym, signRef, isNegRef);
                    pos = posRef[0];
                    isNegative = isNegRef[0];
                }
            }
        }

        // Final trailing whitespace is skipped only while characters remain.
        posRef[0] = pos;
        failed = false;
        if (allowTrailingWhite && pos < s.length()) {
            if (!NumberParser.skipWhitespace(posRef, s, false, tryParse, errorHolder)) {
                failed = true;
            }
        }
        pos = posRef[0];
        if (failed) {
            return false;
        }

        // Handle trailing parens
        if (foundOpenParentheses) {
            // Eat close paren
            if (pos >= s.length() || s.charAt(pos++) != ')') {
                // A missing or different character where ')' is expected after an opening '(' is a
                // format error, as in "(5".
                if (!tryParse) {
                    errorHolder[0] = NumberParser.formatException();
                }
                return false;
            }
            failed = false;
            posRef[0] = pos;
            if (allowTrailingWhite && pos < s.length()) {
                if (!NumberParser.skipWhitespace(posRef, s, false, tryParse, errorHolder)) {
                    failed = true;
                }
            }
            pos = posRef[0];
            if (failed) {
                return false;
            }
        }

        // Any unconsumed character other than '\0' makes the whole input invalid. A '\0' at the
        // stop position is treated as the end of the text.
        if (pos < s.length() && s.charAt(pos) != '\0') {
            if (!tryParse) {
                errorHolder[0] = NumberParser.formatException();
            }
            return false;
        }
        // Negative input is allowed only for zero: "-0" gives 0, while "-5" fails with "Negative
        // number".
        if (isNegative && (num & 0xFFFFFFFFL) > 0L) {
            if (!tryParse) {
                errorHolder[0] = new OverflowException2("Negative number");
            }
            return false;
        }
        // A positive exponent scales the value by a power of ten in double arithmetic; num 5 with
        // exponent 3 gives 5000.0, which is stored back as 5000 if it passes the bounds tested
        // next.
        if (exponent > 0) {
            // Multiply exponent
            double asDouble = Math.pow(10.0, exponent) * (num & 0xFFFFFFFFL);
            if (asDouble < -2.147483648E09 || asDouble > 2.147483647E09) {
                if (!tryParse) {
                    errorHolder[0] = new OverflowException2("Value too large or too small.");
                }
                return false;
            }
            num = (long) asDouble;
        }
        // The result slot is written only here, on success.
        result[0] = num;
        return true;
    }

    /** Parse a string as an unsigned int value. */
    public static long parseUnsigned(String s) {
        // Uses the fixed plain-decimal grammar with no style mask or culture symbols; any failure
        // rethrows the exception the worker stored.
        long[] resultRef = { 0 };
        RuntimeException[] eRef = { null };
        boolean success = parsePlainDecimal(s, false, resultRef, eRef);
        long num = resultRef[0];
        RuntimeException e = eRef[0];
        if (!success) {
            throw e;
        }
        return num;
    }

    /** Parse a string as an unsigned int value with locale support. */
    public static long parseWithLocale(String s, int style, Resolver nfi) {
        // style and nfi go unchanged to the flag-driven worker. A hex overflow may throw from
        // inside that call rather than arriving through eRef.
        long[] resultRef = { 0 };
        RuntimeException[] eRef = { null };
        boolean success = parseUnsignedWithFlags(s, style, nfi, false, resultRef, eRef);
        long num = resultRef[0];
        RuntimeException e = eRef[0];
        if (!success) {
            throw e;
        }
        return num;
    }

    /**
     * Reads leading whitespace, an optional '+' or '-', and then digits, handing each non-digit
     * character to checkTrailing. num is an int that carries the unsigned 32-bit bit pattern and
     * is widened with a mask at the end.
     */
    private static boolean parsePlainDecimal(String s, boolean tryParse, long[] resultRef,
            RuntimeException[] errorRef) {

        resultRef[0] = 0L;
        errorRef[0] = null;

        if (s == null) {
            if (!tryParse) {
                errorRef[0] = new ArgumentNullException("s");
            }
            return false;
        }

        int pos = 0;
        int len = s.length();
        int num;

        // Skip leading whitespace
        char ch;
        // Whitespace is tested with CharUnicodeInfo. An empty or all-whitespace string reaches pos
        // == len and is a format error.
        while (pos < len && CharUnicodeInfo.isWhiteSpace(s.charAt(pos))) {
            pos++;
        }
        if (pos == len) {
            if (!tryParse) {
                errorRef[0] = NumberParser.formatException();
            }
            return false;
        }
        boolean isNegative = false;
        ch = s.charAt(pos);
        // Only ASCII '+' and '-' count as signs here, whatever the culture.
        if (ch == '+') {
            pos++;
        } else if (ch == '-') {
            isNegative = true;
            pos++;
        }
        boolean digitsSeen = false;
        num = 0;
        while (pos < len) {
            ch = s.charAt(pos);
            if (ch < '0' || ch > '9') {
                // A non-digit does not end the loop. If checkTrailing accepts it, it is skipped
                // and later digits are still added to num; if not, the parse fails with whatever
                // checkTrailing stored.
                if (!NumberParser.checkTrailing(tryParse, s, pos, errorRef)) {
                    return false;
                }
                pos++;
                continue;
            }
            digitsSeen = true;
            ch -= '0';
            // Fast check for overflow before doing any math.
            long numLong = num & 0xFFFFFFFFL;
            // 429496729 is 4294967295 / 10, so the next step stays in range exactly when num is
            // below 429496729, or equals it with a digit of at most 5. So "4294967295" passes and
            // "4294967296" fails.
            if (numLong > 429496729L
                    || (numLong == 429496729L && (ch & 0xFFFFFFFFL) > 5L)) {
                if (!tryParse) {
                    errorRef[0] = new OverflowException2("Value is too large");
                }
                return false;
            }
            // The product fits in a long and is at most 4294967295. Values above 2147483647 wrap
            // to negative in the int; for example 4294967295 is stored as -1.
            num = (int) (numLong * 10 + (ch & 0xFFFFFFFFL));
            pos++;
        }
        if (!digitsSeen) {
            if (!tryParse) {
                errorRef[0] = NumberParser.formatException();
            }
            return false;
        }
        // The mask lets "-0" through as zero, while any negative nonzero value fails.
        if (isNegative && (num & 0xFFFFFFFFL) > 0L) {
            if (!tryParse) {
                errorRef[0] = new OverflowException2("Negative number");
            }
            return false;
        }
        // Masking restores the unsigned value, so a stored -1 comes back as 4294967295.
        resultRef[0] = num & 0xFFFFFFFFL;
        return true;
    }
}
