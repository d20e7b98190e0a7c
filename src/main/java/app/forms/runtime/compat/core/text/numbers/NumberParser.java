package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.clr.system.globalization.FormatSymbols;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class NumberParser {
    public static int parseWithStyle(String value, int style, Resolver provider) {
        int[] pos = new int[]{0};
        RuntimeException[] errors = new RuntimeException[]{null};
        boolean failed = !NumberParser.tryParseWithStyle(value, style, provider, false, pos, errors);
        int result = pos[0];
        RuntimeException error = errors[0];
        if (failed) {
            throw error;
        }
        return result;
    }

    public static int parse(String value) {
        int[] pos = new int[]{0};
        RuntimeException[] errors = new RuntimeException[]{null};
        boolean failed = !NumberParser.tryParse(value, false, pos, errors);
        int result = pos[0];
        RuntimeException error = errors[0];
        if (failed) {
            throw error;
        }
        return result;
    }

    static boolean skipWhitespace(int[] pos, String value, boolean required, boolean quiet, RuntimeException[] errors) {
        while (pos[0] < value.length() && CharUnicodeInfo.isWhiteSpace(value.charAt(pos[0]))) {
            pos[0]++;
        }
        if (required && pos[0] >= value.length()) {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        return true;
    }

    public static int parseStyle(String value, int style) {
        return NumberParser.parseWithStyle(value, style, null);
    }

    static boolean matchToken(int[] pos, String value, String token) {
        if (pos[0] + token.length() <= value.length() && StringUtils2.equalsSafe(StringUtils2.substringRange(value, pos[0], token.length()), token)) {
            pos[0] += token.length();
            return true;
        }
        return false;
    }

    public static boolean checkTrailing(boolean quiet, String value, int start, RuntimeException[] errors) {
        int length = value.length();
        while (start < length) {
            char current = value.charAt(start);
            if (current == '\u0000' || CharUnicodeInfo.isWhiteSpace(current)) {
                start++;
                continue;
            }
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        return true;
    }

    public static int parseWithProvider(String value, Resolver provider) {
        return NumberParser.parseWithStyle(value, 7, provider);
    }

    private static boolean tryParseWithStyle(String value, int style, Resolver provider, boolean quiet, int[] pos, RuntimeException[] errors) {
        pos[0] = 0;
        FormatSymbols symbols = null;
        errors[0] = null;
        if (value == null) {
            if (!quiet) {
                errors[0] = new ArgumentNullException("s");
            }
            return false;
        }
        if (value.length() == 0) {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        if (provider != null) {
            symbols = FormatSymbols.fromResolver(provider);
        }
        if (symbols == null) {
            symbols = FormatSymbols.current();
        }
        if (!NumberParser.validateStyle(style, quiet, errors)) {
            return false;
        }
        int allowCurrencySymbol = (style & 0x100) != 0 ? 1 : 0;
        boolean allowHex = (style & 0x200) != 0;
        int allowThousands = (style & 0x40) != 0 ? 1 : 0;
        int allowDecimalPoint = (style & 0x20) != 0 ? 1 : 0;
        int allowParentheses = (style & 0x10) != 0 ? 1 : 0;
        int allowTrailingSign = (style & 8) != 0 ? 1 : 0;
        int allowLeadingSign = (style & 4) != 0 ? 1 : 0;
        int allowTrailingWhite = (style & 2) != 0 ? 1 : 0;
        int allowLeadingWhite = (style & 1) != 0 ? 1 : 0;
        int allowExponent = (style & 0x80) != 0 ? 1 : 0;
        int[] cursor = new int[]{0};
        boolean failedLeading = allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
        int index = cursor[0];
        if (failedLeading) {
            return false;
        }
        int parenCount = 0;
        boolean negative = false;
        boolean hasSign = false;
        if (allowParentheses != 0 && value.charAt(index) == '(') {
            ++index;
            cursor[0] = index;
            boolean failedParen = allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
            index = cursor[0];
            if (failedParen) {
                return false;
            }
            // a sign inside parentheses is not allowed
            if (StringUtils2.equalsSafe(StringUtils2.substringRange(value, index, symbols.getNegativeSign().length()), symbols.getNegativeSign())) {
                if (!quiet) {
                    errors[0] = NumberParser.formatException();
                }
                return false;
            }
            if (StringUtils2.equalsSafe(StringUtils2.substringRange(value, index, symbols.getPositiveSign().length()), symbols.getPositiveSign())) {
                if (!quiet) {
                    errors[0] = NumberParser.formatException();
                }
                return false;
            }
            parenCount = 1;
            hasSign = true;
            negative = true;
        }
        boolean hasCurrency = false;
        if (allowLeadingSign != 0 && !hasSign) {
            cursor[0] = index;
            boolean[] signFlags = new boolean[]{hasSign};
            boolean[] negativeFlags = new boolean[]{negative};
            NumberParser.matchSign(cursor, value, symbols, signFlags, negativeFlags);
            index = cursor[0];
            hasSign = signFlags[0];
            negative = negativeFlags[0];
            if (hasSign) {
                cursor[0] = index;
                boolean failedAfterSign = allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                int afterSign = cursor[0];
                if (failedAfterSign) {
                    return false;
                }
                // a leading minus sign must not be followed by whitespace
                if (negative && afterSign > index) {
                    if (!quiet) {
                        errors[0] = NumberParser.formatException();
                    }
                    return false;
                }
                if (allowCurrencySymbol != 0) {
                    cursor[0] = afterSign;
                    boolean[] currencyFlags = new boolean[]{false};
                    NumberParser.matchCurrencySymbol(cursor, value, symbols, currencyFlags);
                    index = cursor[0];
                    hasCurrency = currencyFlags[0];
                    cursor[0] = index;
                    boolean failedAfterCurrency = hasCurrency && allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                    index = cursor[0];
                    if (failedAfterCurrency) {
                        return false;
                    }
                } else {
                    index = afterSign;
                }
            }
        }
        if (allowCurrencySymbol != 0 && !hasCurrency) {
            cursor[0] = index;
            boolean[] currencyFlags = new boolean[]{hasCurrency};
            NumberParser.matchCurrencySymbol(cursor, value, symbols, currencyFlags);
            index = cursor[0];
            hasCurrency = currencyFlags[0];
            if (hasCurrency) {
                cursor[0] = index;
                boolean failedSkip = allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                index = cursor[0];
                if (failedSkip) {
                    return false;
                }
                if (hasCurrency && !hasSign && allowLeadingSign != 0) {
                    cursor[0] = index;
                    boolean[] signFlags = new boolean[]{hasSign};
                    boolean[] negativeFlags = new boolean[]{negative};
                    NumberParser.matchSign(cursor, value, symbols, signFlags, negativeFlags);
                    index = cursor[0];
                    hasSign = signFlags[0];
                    negative = negativeFlags[0];
                    cursor[0] = index;
                    boolean failedSign = hasSign && allowLeadingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                    index = cursor[0];
                    if (failedSign) {
                        return false;
                    }
                }
            }
        }
        int digitCount = 0;
        int integerPart = 0;
        boolean fractionalPart = false;
        while (index < value.length()) {
            if (NumberParser.isValidDigit(value.charAt(index), allowHex)) {
                if (allowHex) {
                    int n;
                    ++digitCount;
                    int n2 = value.charAt(index++);
                    if (CharUnicodeInfo.isDigit((char) n2)) {
                        n = n2 - 48;
                    } else {
                        n = Character.isLowerCase((char) n2) ? n2 - 97 + 10 : n2 - 65 + 10;
                    }
                    long previous = (long) integerPart & 0xFFFFFFFFL;
                    if (quiet) {
                        if ((previous & 0xF0000000L) != 0L) {
                            return false;
                        }
                        integerPart = (int) ((previous << 4) + ((long) n & 0xFFFFFFFFL));
                        continue;
                    }
                    integerPart = (int) ((previous << 4) + ((long) n & 0xFFFFFFFFL));
                    if ((previous & 0xF0000000L) == 0L) continue;
                    errors[0] = new OverflowException2("Value too large or too small.");
                    return false;
                }
                ++digitCount;
                if (fractionalPart) {
                    // only zeros may follow the decimal separator of an integer
                    if (value.charAt(index++) == '0') continue;
                    if (!quiet) {
                        errors[0] = new OverflowException2("Value too large or too small.");
                    }
                    return false;
                }
                // digits are accumulated as a negative value and negated afterwards
                BigInteger scaled = BigInteger.valueOf(integerPart).multiply(BigInteger.valueOf(10L));
                int n = value.charAt(index++) - 48;
                BigInteger bigInt = scaled.subtract(BigInteger.valueOf(n));
                if (bigInt.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0 || bigInt.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) < 0) {
                    if (!quiet) {
                        errors[0] = new OverflowException2("Value too large or too small.");
                    }
                    return false;
                }
                integerPart = bigInt.intValue();
                continue;
            }
            cursor[0] = index;
            boolean matchedGroup = allowThousands != 0 && (NumberParser.matchToken(cursor, value, symbols.groupSeparator()) || NumberParser.matchToken(cursor, value, symbols.getAltGroupSeparator()));
            index = cursor[0];
            if (!matchedGroup) {
                cursor[0] = index;
                boolean matchedDecimal = !fractionalPart && allowDecimalPoint != 0 && (NumberParser.matchToken(cursor, value, symbols.decimalSeparator()) || NumberParser.matchToken(cursor, value, symbols.currencyDecimalSeparator()));
                index = cursor[0];
                if (matchedDecimal) {
                    fractionalPart = true;
                    continue;
                }
                if (allowCurrencySymbol == 0) break;
                cursor[0] = index;
                boolean matchedCurrency = allowCurrencySymbol != 0 && NumberParser.matchToken(cursor, value, symbols.currencySymbol());
                index = cursor[0];
                if (!matchedCurrency) break;
            }
        }
        if (digitCount == 0) {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        int exponent = 0;
        if (allowExponent != 0) {
            cursor[0] = index;
            int[] expValue = new int[]{0};
            boolean failedExponent = NumberParser.parseExponent(cursor, value, expValue, quiet, errors) && errors[0] != null;
            index = cursor[0];
            exponent = expValue[0];
            if (failedExponent) {
                return false;
            }
        }
        if (allowTrailingSign != 0 && !hasSign) {
            cursor[0] = index;
            boolean[] signFlags = new boolean[]{hasSign};
            boolean[] negativeFlags = new boolean[]{negative};
            NumberParser.matchSign(cursor, value, symbols, signFlags, negativeFlags);
            index = cursor[0];
            hasSign = signFlags[0];
            negative = negativeFlags[0];
            if (hasSign && index < value.length()) {
                cursor[0] = index;
                boolean failedTrail = allowTrailingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                index = cursor[0];
                if (failedTrail) {
                    return false;
                }
            }
        }
        if (allowCurrencySymbol != 0 && !hasCurrency) {
            cursor[0] = index;
            boolean failedTrail = allowTrailingWhite != 0 && index < value.length() && !NumberParser.skipWhitespace(cursor, value, false, quiet, errors);
            index = cursor[0];
            if (failedTrail) {
                return false;
            }
            cursor[0] = index;
            boolean[] currencyFlags = new boolean[]{hasCurrency};
            NumberParser.matchCurrencySymbol(cursor, value, symbols, currencyFlags);
            index = cursor[0];
            if (currencyFlags[0] && index < value.length()) {
                cursor[0] = index;
                boolean failedSkip = allowTrailingWhite != 0 && !NumberParser.skipWhitespace(cursor, value, true, quiet, errors);
                index = cursor[0];
                if (failedSkip) {
                    return false;
                }
                if (!hasSign && allowTrailingSign != 0) {
                    cursor[0] = index;
                    boolean[] signFlags = new boolean[]{hasSign};
                    boolean[] negativeFlags = new boolean[]{negative};
                    NumberParser.matchSign(cursor, value, symbols, signFlags, negativeFlags);
                    index = cursor[0];
                    negative = negativeFlags[0];
                }
            }
        }
        cursor[0] = index;
        boolean failedEnd = allowTrailingWhite != 0 && index < value.length() && !NumberParser.skipWhitespace(cursor, value, false, quiet, errors);
        index = cursor[0];
        if (failedEnd) {
            return false;
        }
        if (parenCount != 0) {
            boolean bl;
            if (index < value.length() && value.charAt(index++) == ')') {
                cursor[0] = index;
                bl = allowTrailingWhite != 0 && index < value.length() && !NumberParser.skipWhitespace(cursor, value, false, quiet, errors);
                index = cursor[0];
                if (bl) {
                    return false;
                }
            } else {
                if (!quiet) {
                    errors[0] = NumberParser.formatException();
                }
                return false;
            }
        }
        if (index < value.length() && value.charAt(index) != '\u0000') {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        if (!negative && !allowHex) {
            long negated = -(long) integerPart;
            if (quiet) {
                if (negated < Integer.MIN_VALUE || negated > Integer.MAX_VALUE) {
                    return false;
                }
                integerPart = (int) negated;
            } else {
                if (negated > Integer.MAX_VALUE || negated < Integer.MIN_VALUE) {
                    errors[0] = new OverflowException2("Value too large or too small.");
                    return false;
                }
                integerPart = -integerPart;
            }
        }
        if (exponent > 0) {
            BigDecimal bigDec = BigDecimal.valueOf(Math.pow(10.0, exponent)).multiply(BigDecimal.valueOf(integerPart));
            boolean bl2 = bigDec.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) < 0;
            boolean bl = bigDec.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0;
            if (bl2 || bl) {
                if (!quiet) {
                    errors[0] = new OverflowException2("Value too large or too small.");
                }
                return false;
            }
            integerPart = bigDec.intValue();
        }
        pos[0] = integerPart;
        return true;
    }

    static BaseException formatException() {
        return new InvalidFormatException("Input string was not in the correct format");
    }

    static boolean parseExponent(int[] cursor, String value, int[] result, boolean quiet, RuntimeException[] errors) {
        result[0] = 0;
        char[] chars = new char[]{'e', 'E'};
        int n = StringUtils2.indexOfAnyFrom(value, chars, cursor[0]);
        if (n < 0) {
            errors[0] = null;
            return false;
        }
        int index = n + 1;
        long exponent = 0L;
        if (index == value.length()) {
            errors[0] = !quiet ? NumberParser.formatException() : null;
            return true;
        }
        if (value.charAt(index) == '-') {
            errors[0] = !quiet ? new OverflowException2("Value too large or too small.") : null;
            return true;
        }
        if (value.charAt(index) == '+') {
            if (++index == value.length()) {
                errors[0] = !quiet ? NumberParser.formatException() : null;
                return true;
            }
        }
        for (; index < value.length(); ++index) {
            if (!CharUnicodeInfo.isDigit(value.charAt(index))) {
                errors[0] = !quiet ? NumberParser.formatException() : null;
                return true;
            }
            // the exponent is accumulated as a negative value and negated at the end
            BigInteger bigInt = BigInteger.valueOf(exponent * 10L).subtract(BigInteger.valueOf(value.charAt(index) - 48));
            if (bigInt.compareTo(BigInteger.valueOf(Integer.MIN_VALUE)) >= 0 && bigInt.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) <= 0) {
                exponent = bigInt.longValue();
                continue;
            }
            errors[0] = !quiet ? new OverflowException2("Value too large or too small.") : null;
            return true;
        }
        errors[0] = null;
        result[0] = (int) (-exponent);
        cursor[0] = index;
        return true;
    }

    static boolean validateStyle(int style, boolean quiet, RuntimeException[] errors) {
        if ((style & 0x200) != 0) {
            style ^= 0x200;
            if ((style & 1) != 0) {
                style ^= 1;
            }
            if ((style & 2) != 0) {
                style ^= 2;
            }
            if (style != 0) {
                if (!quiet) {
                    errors[0] = new ArgumentOutOfRangeException(StringUtils2.concat("With AllowHexSpecifier only ", "AllowLeadingWhite and AllowTrailingWhite ", "are permitted."));
                }
                return false;
            }
        } else if (style > 511) {
            if (!quiet) {
                errors[0] = new ArgumentOutOfRangeException("Not a valid number style");
            }
            return false;
        }
        return true;
    }

    static void matchSign(int[] cursor, String value, FormatSymbols symbols, boolean[] signFlags, boolean[] negativeFlags) {
        if (cursor[0] + symbols.getNegativeSign().length() <= value.length() && StringUtils2.indexOfInRange(value, symbols.getNegativeSign(), cursor[0], symbols.getNegativeSign().length()) == cursor[0]) {
            negativeFlags[0] = true;
            signFlags[0] = true;
            cursor[0] += symbols.getNegativeSign().length();
            return;
        }
        if (cursor[0] + symbols.getPositiveSign().length() <= value.length() && StringUtils2.indexOfInRange(value, symbols.getPositiveSign(), cursor[0], symbols.getPositiveSign().length()) == cursor[0]) {
            negativeFlags[0] = false;
            cursor[0] += symbols.getPositiveSign().length();
            signFlags[0] = true;
        }
    }

    static boolean isValidDigit(char c, boolean allowHex) {
        if (allowHex) {
            return CharUnicodeInfo.isDigit(c) || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f';
        }
        return CharUnicodeInfo.isDigit(c);
    }

    static void matchCurrencySymbol(int[] cursor, String value, FormatSymbols symbols, boolean[] flags) {
        if (cursor[0] + symbols.currencySymbol().length() <= value.length() && StringUtils2.equalsSafe(StringUtils2.substringRange(value, cursor[0], symbols.currencySymbol().length()), symbols.currencySymbol())) {
            flags[0] = true;
            cursor[0] += symbols.currencySymbol().length();
        }
    }

    private static boolean tryParse(String value, boolean quiet, int[] result, RuntimeException[] errors) {
        result[0] = 0;
        errors[0] = null;
        FormatSymbols symbols = FormatSymbols.current();
        if (value == null) {
            if (!quiet) {
                errors[0] = new ArgumentNullException("s");
            }
            return false;
        }
        int length = value.length();
        int index = 0;
        while (index < length && CharUnicodeInfo.isWhiteSpace(value.charAt(index))) {
            ++index;
        }
        if (index == length) {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        boolean digitParsed = false;
        int integerPart = 0;
        int sign;
        if (StringUtils2.compare(value, index, symbols.getPositiveSign(), 0, symbols.getPositiveSign().length()) == 0) {
            sign = 1;
            index += symbols.getPositiveSign().length();
        } else if (StringUtils2.compare(value, index, symbols.getNegativeSign(), 0, symbols.getNegativeSign().length()) == 0) {
            sign = -1;
            index += symbols.getNegativeSign().length();
        } else {
            sign = 1;
        }
        for (; index < length; index++) {
            int current = value.charAt(index);
            if (current == 0) {
                index = length;
            } else if (current >= 48 && current <= 57) {
                byte digit = (byte) (current - 48);
                if (integerPart > 214748364) {
                    if (!quiet) {
                        errors[0] = new OverflowException2("Value is too large");
                    }
                    return false;
                }
                // at this magnitude the last digit decides whether the value still fits
                if (integerPart == 214748364) {
                    int lastDigit = digit & 0xFF;
                    if (lastDigit > 7 && (sign == 1 || lastDigit > 8)) {
                        if (!quiet) {
                            errors[0] = new OverflowException2("Value is too large");
                        }
                        return false;
                    }
                    int parsed = sign == -1 ? integerPart * sign * 10 - lastDigit : integerPart * 10 + lastDigit;
                    if (NumberParser.checkTrailing(quiet, value, index + 1, errors)) {
                        result[0] = parsed;
                        return true;
                    }
                    if (!quiet) {
                        errors[0] = new OverflowException2("Value is too large");
                    }
                    return false;
                }
                integerPart = integerPart * 10 + (digit & 0xFF);
                digitParsed = true;
            } else if (!NumberParser.checkTrailing(quiet, value, index, errors)) {
                return false;
            }
        }
        if (!digitParsed) {
            if (!quiet) {
                errors[0] = NumberParser.formatException();
            }
            return false;
        }
        if (sign == -1) {
            result[0] = integerPart * sign;
        } else {
            result[0] = integerPart;
        }
        return true;
    }
}
