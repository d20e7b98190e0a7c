/*
 * Parses text into a 64-bit unsigned integer that is returned in a long, under a bit mask of style
 * flags that allow whitespace, signs, parentheses, currency symbols, group and decimal separators,
 * hex digits and an exponent. parse calls parseInternal with tryParse false and throws whatever
 * exception parseInternal left in its error holder. parseInternal reports through one-element
 * arrays for the result, the error and the running position, which it hands to helpers on
 * NumberParser and reads back after each call. It reads strictly left to right: leading parts,
 * digits, exponent, trailing parts, then a check that nothing is left over.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.UnsignedLong;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Holds only static methods and no state, so calls from any thread share nothing here.
 */
public final class NumberParser3
{
        /**
         * Throwing mode only: tryParse is always false here, so this relies on parseInternal
         * storing an exception in error[0] whenever it returns false. A hex overflow is thrown
         * straight out of parseInternal instead of passing through the holder.
         */
        public static long parse(String s, int flags, Resolver p)
        {
                long[] result = {0L};
                RuntimeException[] error = {null};
                boolean failed = !parseInternal(s, flags, p, false, result, error);
                long value = result[0];
                RuntimeException exception = error[0];
                if (failed)
                {
                        throw exception;
                }
                return value;
        }

        /**
         * On success it stores the value in result[0] and returns true. On failure it returns
         * false, and it sets error[0] only when tryParse is false; in try mode every failure stays
         * silent. The flags are tested bit by bit, so any combination that validateStyle accepts
         * is handled by the same path.
         */
        private static boolean parseInternal(String s, int flags, Resolver p, boolean tryParse, long[] result, RuntimeException[] error)
        {
                // Both holders are reset first so that a caller reusing the arrays never sees a
                // result or error left over from an earlier call.
                result[0] = 0L;
                FormatSymbols numberSymbols = null;
                error[0] = null;
                if (s == null)
                {
                        if (!tryParse)
                        {
                                error[0] = new ArgumentNullException("s");
                        }
                        return false;
                }
                if (s.length() == 0)
                {
                        if (!tryParse)
                        {
                                error[0] = new InvalidFormatException();
                        }
                        return false;
                }
                if (p != null)
                {
                        // The resolver may supply no symbols, and the null check below then falls
                        // back to the current symbols. Every later separator, sign and currency
                        // match uses whichever set is chosen.
                        numberSymbols = FormatSymbols.fromResolver(p);
                }
                if (numberSymbols == null)
                {
                        numberSymbols = FormatSymbols.current();
                }
                // Flag combinations are checked before any character is read, so a bad style fails
                // even for text that would otherwise parse.
                if (!NumberParser.validateStyle(flags, tryParse, error))
                {
                        return false;
                }
                // style flag bits
                boolean allowCurrencySymbol = (flags & 256) != 0;
                boolean allowHex = (flags & 512) != 0;
                boolean allowThousands = (flags & 64) != 0;
                boolean allowDecimalPoint = (flags & 32) != 0;
                boolean allowParentheses = (flags & 16) != 0;
                boolean allowTrailingSign = (flags & 8) != 0;
                boolean allowLeadingSign = (flags & 4) != 0;
                boolean allowTrailingWhite = (flags & 2) != 0;
                boolean allowLeadingWhite = (flags & 1) != 0;
                boolean allowExponent = (flags & 128) != 0;
                // The one-element position holder shared by every helper call. Each call follows
                // the same pattern: write index in, call, read index back. A call made without
                // first writing index would resume from a stale position.
                int[] integerHolder = {0};
                boolean failed = allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                int index = integerHolder[0];
                if (failed)
                {
                        return false;
                }
                boolean inParentheses;
                boolean signFound;
                boolean negative;
                // An opening parenthesis marks the number as negative and counts as its sign. For
                // example "(0)" parses to 0, while "(5)" reads 5 but is rejected later by the
                // negative-value check.
                if (allowParentheses && s.charAt(index) == '(')
                {
                        index++;
                        integerHolder[0] = index;
                        failed = allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                        index = integerHolder[0];
                        if (failed)
                        {
                                return false;
                        }
                        // a sign is not allowed inside parentheses
                        if (s.startsWith(numberSymbols.getPositiveSign(), index))
                        {
                                if (!tryParse)
                                {
                                        error[0] = NumberParser.formatException();
                                }
                                return false;
                        }
                        if (s.startsWith(numberSymbols.getNegativeSign(), index))
                        {
                                if (!tryParse)
                                {
                                        error[0] = NumberParser.formatException();
                                }
                                return false;
                        }
                        // Setting signFound here stops the leading and trailing sign matches below
                        // from running, so a second sign can never be added outside the brackets.
                        inParentheses = true;
                        signFound = true;
                        negative = true;
                }
                else
                {
                        inParentheses = false;
                        signFound = false;
                        negative = false;
                }
                boolean currencyFound;
                // Handles a sign that comes before a currency symbol. Whitespace is skipped after
                // the sign, and after the symbol only when one was found, so the digits start at
                // index.
                if (allowLeadingSign && !signFound)
                {
                        integerHolder[0] = index;
                        boolean[] signHolder = {signFound};
                        boolean[] negativeHolder = {negative};
                        NumberParser.matchSign(integerHolder, s, numberSymbols, signHolder, negativeHolder);
                        index = integerHolder[0];
                        signFound = signHolder[0];
                        negative = negativeHolder[0];
                        if (signFound)
                        {
                                integerHolder[0] = index;
                                failed = allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                index = integerHolder[0];
                                if (failed)
                                {
                                        return false;
                                }
                                if (allowCurrencySymbol)
                                {
                                        integerHolder[0] = index;
                                        boolean[] currencyHolder = {false};
                                        NumberParser.matchCurrencySymbol(integerHolder, s, numberSymbols, currencyHolder);
                                        currencyFound = currencyHolder[0];
                                        // The whitespace skip runs only when a symbol matched;
                                        // with no match the holder keeps the position after the
                                        // sign, and index takes that value.
                                        failed = currencyFound && allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                        index = integerHolder[0];
                                        if (failed)
                                        {
                                                return false;
                                        }
                                }
                                else
                                {
                                        currencyFound = false;
                                }
                        }
                        else
                        {
                                currencyFound = false;
                        }
                }
                else
                {
                        currencyFound = false;
                }
                // Handles a currency symbol that comes first, possibly followed by a sign. This is
                // reached both when no sign was seen and when a sign was seen but no symbol
                // followed it.
                if (allowCurrencySymbol && !currencyFound)
                {
                        integerHolder[0] = index;
                        boolean[] currencyHolder = {currencyFound};
                        NumberParser.matchCurrencySymbol(integerHolder, s, numberSymbols, currencyHolder);
                        index = integerHolder[0];
                        currencyFound = currencyHolder[0];
                        if (currencyFound)
                        {
                                integerHolder[0] = index;
                                failed = allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                index = integerHolder[0];
                                if (failed)
                                {
                                        return false;
                                }
                                // currencyFound is already true on this branch; the sign is looked
                                // for only if none came before the symbol.
                                if (currencyFound && !signFound && allowLeadingSign)
                                {
                                        integerHolder[0] = index;
                                        boolean[] signHolder = {signFound};
                                        boolean[] negativeHolder = {negative};
                                        NumberParser.matchSign(integerHolder, s, numberSymbols, signHolder, negativeHolder);
                                        signFound = signHolder[0];
                                        negative = negativeHolder[0];
                                        failed = signFound && allowLeadingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                        index = integerHolder[0];
                                        if (failed)
                                        {
                                                return false;
                                        }
                                }
                        }
                }
                // Accumulates the magnitude with no sign. The sign is applied only at the end,
                // through the negative check.
                UnsignedLong value = new UnsignedLong(0);
                int digitCount = 0;
                // Only one decimal separator is accepted; once this is true the decimal branch
                // below stops matching.
                boolean decimalPointFound = false;
                // Text made only of a sign, a bracket or a currency symbol leaves index at the end,
                // and then no digit is read.
                while (index < s.length())
                {
                        // A character that is not a digit may still be a group separator or a
                        // decimal separator, either the number form or the currency form. Anything
                        // else ends the digit run and leaves index on it for the trailing steps.
                        // Group separators are not checked for their position or spacing.
                        if (!NumberParser.isValidDigit(s.charAt(index), allowHex))
                        {
                                integerHolder[0] = index;
                                boolean separatorFound = allowThousands
                                                && (NumberParser.matchToken(integerHolder, s, numberSymbols.groupSeparator())
                                                || NumberParser.matchToken(integerHolder, s, numberSymbols.currencyGroupSeparator()));
                                index = integerHolder[0];
                                if (!separatorFound)
                                {
                                        integerHolder[0] = index;
                                        boolean pointFound = !decimalPointFound && allowDecimalPoint
                                                        && (NumberParser.matchToken(integerHolder, s, numberSymbols.decimalSeparator())
                                                        || NumberParser.matchToken(integerHolder, s, numberSymbols.currencyDecimalSeparator()));
                                        index = integerHolder[0];
                                        if (!pointFound)
                                        {
                                                break;
                                        }
                                        // A second decimal separator fails pointFound and ends the
                                        // loop. Unless a later step consumes it, the leftover
                                        // check then rejects the text.
                                        decimalPointFound = true;
                                }
                        }
                        else if (allowHex)
                        {
                                // Hex digits are counted and accumulated in base 16. For example
                                // "ff" gives 0*16+15=15, then 15*16+15=255.
                                digitCount++;
                                int next = index + 1;
                                char ch = s.charAt(index);
                                UnsignedLong digit;
                                if (CharUnicodeInfo.isDigit(ch))
                                {
                                        // The character codes of '0', 'a' and 'A' are subtracted
                                        // here. So '7' gives 7, 'f' gives 15 and 'B' gives 11; the
                                        // last branch handles every valid digit that is neither a
                                        // decimal digit nor lowercase.
                                        digit = new UnsignedLong(ch - 48);
                                }
                                else if (Character.isLowerCase(ch))
                                {
                                        digit = new UnsignedLong((ch - 97) + 10);
                                }
                                else
                                {
                                        digit = new UnsignedLong((ch - 65) + 10);
                                }
                                if (tryParse)
                                {
                                        // a value with any of its top four bits set has no room for another digit
                                        boolean wasLarge = value.compareTo(new UnsignedLong(0x0FFFFFFFFFFFFFFFL)) > 0;
                                        // The multiply happens before the size test takes effect,
                                        // but on a large value the result is thrown away because
                                        // the method returns at once.
                                        value = UnsignedLong.add(UnsignedLong.multiply(value, new UnsignedLong(16)), digit);
                                        if (wasLarge)
                                        {
                                                return false;
                                        }
                                }
                                else
                                {
                                        // In throwing mode the new value is computed exactly with
                                        // BigInteger and compared with the largest unsigned 64-bit
                                        // value. Overflow is thrown directly rather than stored in
                                        // the error holder.
                                        BigInteger integer = new BigInteger(value.toString()).multiply(BigInteger.valueOf(16L))
                                                        .add(new BigInteger(digit.toString()));
                                        if (integer.compareTo(new BigInteger("18446744073709551615")) > 0
                                                        || integer.compareTo(BigInteger.ZERO) < 0)
                                        {
                                                throw new OverflowException2();
                                        }
                                        // BigInteger.longValue keeps the low 64 bits, so a result
                                        // above Long.MAX_VALUE is stored as a negative long with
                                        // the same bits.
                                        value = new UnsignedLong(integer.longValue());
                                }
                                index = next;
                        }
                        else
                        {
                                digitCount++;
                                // Decimal digits after the separator are counted but must all be
                                // zero, so "12.00" parses to 12, while "12.50" fails with an
                                // overflow error rather than a format error.
                                if (decimalPointFound)
                                {
                                        // only zeros may follow the decimal point
                                        int next = index + 1;
                                        if (s.charAt(index) != '0')
                                        {
                                                if (!tryParse)
                                                {
                                                        error[0] = new OverflowException2("Value too large or too small.");
                                                }
                                                return false;
                                        }
                                        index = next;
                                }
                                else
                                {
                                        // The new value is value*10 plus the digit, computed
                                        // exactly. For example "18446744073709551615" fits, but
                                        // "18446744073709551616" goes over the bound on its last
                                        // digit and fails.
                                        BigInteger integer = new BigInteger(value.toString()).multiply(BigInteger.valueOf(10L));
                                        int next = index + 1;
                                        BigInteger sum = integer.add(BigInteger.valueOf(s.charAt(index) - 48));
                                        if (sum.compareTo(new BigInteger("18446744073709551615")) > 0
                                                        || sum.compareTo(BigInteger.ZERO) < 0)
                                        {
                                                if (!tryParse)
                                                {
                                                        error[0] = new OverflowException2("Value too large or too small.");
                                                }
                                                return false;
                                        }
                                        value = new UnsignedLong(sum.longValue());
                                        index = next;
                                }
                        }
                }
                // A run with no digit fails as a format error. This covers text such as "-" or
                // "()" as well as text whose first significant character is not a digit.
                if (digitCount == 0)
                {
                        if (!tryParse)
                        {
                                error[0] = NumberParser.formatException();
                        }
                        return false;
                }
                int exponent;
                // The exponent is read right after the digits and is only applied at the end,
                // after all the sign and range checks.
                if (allowExponent)
                {
                        integerHolder[0] = index;
                        int[] exponentHolder = {0};
                        failed = NumberParser.parseExponent(integerHolder, s, exponentHolder, tryParse, error) && error[0] != null;
                        index = integerHolder[0];
                        exponent = exponentHolder[0];
                        if (failed)
                        {
                                return false;
                        }
                }
                else
                {
                        exponent = 0;
                }
                // A trailing sign is accepted only if no sign or parenthesis came earlier; for
                // example "5-" sets negative. Trailing whitespace is skipped after it only while
                // text remains.
                if (allowTrailingSign && !signFound)
                {
                        integerHolder[0] = index;
                        boolean[] signHolder = {signFound};
                        boolean[] negativeHolder = {negative};
                        NumberParser.matchSign(integerHolder, s, numberSymbols, signHolder, negativeHolder);
                        index = integerHolder[0];
                        signFound = signHolder[0];
                        negative = negativeHolder[0];
                        if (signFound && index < s.length())
                        {
                                integerHolder[0] = index;
                                failed = allowTrailingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                index = integerHolder[0];
                                if (failed)
                                {
                                        return false;
                                }
                        }
                }
                // A currency symbol after the number is matched only when none came before it.
                // Whitespace between the digits and the symbol is skipped first, and the holder
                // carries that position into the symbol match.
                if (allowCurrencySymbol && !currencyFound)
                {
                        integerHolder[0] = index;
                        failed = allowTrailingWhite && index < s.length() && !NumberParser.skipWhitespace(integerHolder, s, false, tryParse, error);
                        if (failed)
                        {
                                return false;
                        }
                        boolean[] currencyHolder = {currencyFound};
                        NumberParser.matchCurrencySymbol(integerHolder, s, numberSymbols, currencyHolder);
                        index = integerHolder[0];
                        if (currencyHolder[0] && index < s.length())
                        {
                                integerHolder[0] = index;
                                failed = allowTrailingWhite && !NumberParser.skipWhitespace(integerHolder, s, true, tryParse, error);
                                index = integerHolder[0];
                                if (failed)
                                {
                                        return false;
                                }
                                // A sign may follow a trailing currency symbol when no sign has
                                // been seen yet; its result updates negative for the final check.
                                if (!signFound && allowTrailingSign)
                                {
                                        integerHolder[0] = index;
                                        boolean[] signHolder = {signFound};
                                        boolean[] negativeHolder = {negative};
                                        NumberParser.matchSign(integerHolder, s, numberSymbols, signHolder, negativeHolder);
                                        index = integerHolder[0];
                                        negative = negativeHolder[0];
                                }
                        }
                }
                // Final trailing whitespace, skipped only when some text is left.
                integerHolder[0] = index;
                failed = allowTrailingWhite && index < s.length() && !NumberParser.skipWhitespace(integerHolder, s, false, tryParse, error);
                index = integerHolder[0];
                if (failed)
                {
                        return false;
                }
                // An opened parenthesis must be closed at this point, after any trailing sign,
                // currency and whitespace. "(5" fails as a format error, and whitespace is allowed
                // after the ")".
                if (inParentheses)
                {
                        if (index < s.length() && s.charAt(index) == ')')
                        {
                                integerHolder[0] = index + 1;
                                failed = allowTrailingWhite && index + 1 < s.length() && !NumberParser.skipWhitespace(integerHolder, s, false, tryParse, error);
                                index = integerHolder[0];
                                if (failed)
                                {
                                        return false;
                                }
                        }
                        else
                        {
                                if (!tryParse)
                                {
                                        error[0] = NumberParser.formatException();
                                }
                                return false;
                        }
                }
                // Any character left over makes the text invalid. A NUL character at the current
                // position is taken as the end of the text, so nothing after it is examined.
                if (index < s.length() && s.charAt(index) != '\0')
                {
                        if (!tryParse)
                        {
                                error[0] = NumberParser.formatException();
                        }
                        return false;
                }
                // A negative sign is accepted only on a zero value. "-0" and "(0)" give 0, while
                // "-1" fails with a "Negative number" overflow error. This check is made before
                // the exponent is applied.
                if (negative && value.compareTo(new UnsignedLong(0)) > 0)
                {
                        if (!tryParse)
                        {
                                error[0] = new OverflowException2("Negative number");
                        }
                        return false;
                }
                // A positive exponent scales the value by a power of ten, e.g. "5e2" gives
                // 100*5=500. The scaled value is then range-checked against the int bounds before
                // it is stored.
                if (exponent > 0)
                {
                        BigDecimal decimal = BigDecimal.valueOf(Math.pow(10.0, exponent)).multiply(new BigDecimal(value.toString()));
                        if (decimal.compareTo(new BigDecimal(Integer.MIN_VALUE)) < 0
                                        || decimal.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0)
                        {
                                if (!tryParse)
                                {
                                        error[0] = new OverflowException2("Value too large or too small.");
                                }
                                return false;
                        }
                        value = new UnsignedLong(decimal.longValue());
                }
                // Success is the only path that writes result[0]; every failure path leaves it at
                // the 0 set on entry.
                result[0] = value.longValue();
                return true;
        }
}
