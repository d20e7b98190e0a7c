package app.forms.lib.port.compat.system.util;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;

/**
 * Parses a signed 32-bit integer with number styles and a format provider: the 64-bit parse of
 * LongParser, then a range check. Style 7 (NumberStyles.Integer) allows surrounding white space
 * and a leading sign; a null provider means the current culture.
 *
 * It also holds the scanning steps the integer parsers share. Each takes the position as a
 * one-element array and moves it past what it reads. A step that fails sets exc[0] to the
 * exception to throw, unless tryParse is set (then exc[0] stays null).
 */
public final class NumberParsing {
    private static final int INTEGER_STYLE = 7;

    private NumberParsing() {
    }

    public static int parseStyledWithProvider(String s, int styles, ValueProvider provider) {
        // The 64-bit parse lets a value just outside the int range, e.g. 2147483648, reach the
        // check below and throw OverflowException instead of wrapping when cut to int.
        long value = LongParser.parse(s, styles, provider);
        // Both bounds are inclusive: -2147483648 and 2147483647 pass.
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) value;
    }

    public static int parseStyled(String s, int styles) {
        return parseStyledWithProvider(s, styles, null);
    }

    public static int parseWithProvider(String s, ValueProvider provider) {
        return parseStyledWithProvider(s, INTEGER_STYLE, provider);
    }

    public static int parse(String s) {
        return parseStyledWithProvider(s, INTEGER_STYLE, null);
    }

    public static RuntimeException formatError() {
        return new FormatException("Input string was not in the correct format");
    }

    /** The error of a string that holds no number where one must be. */
    public static RuntimeException syntaxError() {
        return new FormatException("Input string was not in the correct format");
    }

    /**
     * Checks a NumberStyles value: with AllowHexSpecifier (0x200) only the two white-space bits
     * may be set as well; any style above 0x1FF is invalid.
     */
    public static boolean validateFlags(int style, boolean tryParse, RuntimeException[] exc) {
        // 0x203 is the hex bit plus the two white-space bits. For example, 0x203 passes, but 0x207
        // fails because bit 0x4 lies outside that mask.
        if ((style & 0x200) != 0) {
            if ((style & ~0x203) != 0) {
                if (!tryParse) {
                    exc[0] = new ArgumentException("With AllowHexSpecifier only AllowLeadingWhite and AllowTrailingWhite are permitted.");
                }
                return false;
            }
        } else if (style > 0x1FF) {
            if (!tryParse) {
                exc[0] = new ArgumentException("Not a valid number style");
            }
            return false;
        }
        return true;
    }

    /** Skips white space; when required, the string must not end there. */
    public static boolean skipSpaces(int[] pos, String s, boolean required, boolean tryParse, RuntimeException[] exc) {
        // White space is what Character.isWhitespace accepts.
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
        // When a number must follow, a string that is empty or only white space from here fails.
        if (required && pos[0] >= s.length()) {
            if (!tryParse) {
                exc[0] = formatError();
            }
            return false;
        }
        return true;
    }

    /** Reads token at the position if it is there. */
    public static boolean matchToken(int[] pos, String s, String token) {
        // A null or empty token never matches. It would match without moving, so a culture's
        // missing symbol would count as found.
        if (token != null && !token.isEmpty() && s.startsWith(token, pos[0])) {
            pos[0] += token.length();
            return true;
        }
        return false;
    }

    /** Reads a separator at the position if it is there. */
    public static boolean matchString(int[] pos, String s, String separator) {
        return matchToken(pos, s, separator);
    }

    /** Reads the culture's negative or positive sign, setting sign[0] and negative[0]. */
    public static void matchPrefix(int[] pos, String s, FormatSymbols fs, boolean[] sign, boolean[] negative) {
        // The negative sign is tried first, so it wins when both signs could match here. When
        // neither matches, the position and both flags stay unchanged.
        if (matchToken(pos, s, fs.getNegativeSign())) {
            negative[0] = true;
            sign[0] = true;
        } else if (matchToken(pos, s, fs.getPositiveSign())) {
            negative[0] = false;
            sign[0] = true;
        }
    }

    /** Reads the culture's currency symbol, setting found[0]. */
    public static void matchSuffix(int[] pos, String s, FormatSymbols fs, boolean[] found) {
        // found[0] is left as it was when the symbol is absent.
        if (matchToken(pos, s, fs.currencySymbol())) {
            found[0] = true;
        }
    }

    /**
     * Letters a-f count as digits only with allowHex, in either case.
     */
    public static boolean isDigitChar(char c, boolean allowHex) {
        return (c >= '0' && c <= '9') || (allowHex && ((c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')));
    }

    public static boolean isNumberChar(char c, boolean allowHex) {
        return isDigitChar(c, allowHex);
    }

    /** Only white space and NUL chars may follow the number. */
    public static boolean checkTrailing(boolean tryParse, String s, int pos, RuntimeException[] exc) {
        // NUL chars are allowed so that a string padded with them after the number still parses.
        for (int i = pos; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\0' && !Character.isWhitespace(c)) {
                if (!tryParse) {
                    exc[0] = formatError();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Reads an exponent ("e" or "E", an optional sign and digits) at the position. Returns false
     * when there is none; true when one was read (exponent[0] holds it) or when it is malformed
     * (exc[0] holds the error unless tryParse).
     */
    public static boolean parseExponent(int[] pos, String s, int[] exponent, boolean tryParse, RuntimeException[] exc) {
        exponent[0] = 0;
        // With no 'e' here, false means "no exponent", and the position does not move.
        if (pos[0] >= s.length() || (s.charAt(pos[0]) != 'e' && s.charAt(pos[0]) != 'E')) {
            exc[0] = null;
            return false;
        }
        int i = pos[0] + 1;
        boolean negative = false;
        if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
            negative = s.charAt(i) == '-';
            i++;
        }
        // A bare "e", "e+" or "e-" at the end is malformed. The method returns true, because an
        // exponent was begun.
        if (i >= s.length()) {
            exc[0] = tryParse ? null : formatError();
            return true;
        }
        long value = 0;
        // The digits must run to the end of the string. Any other char, trailing white space
        // included, makes it malformed.
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                exc[0] = tryParse ? null : formatError();
                return true;
            }
            value = value * 10 + (c - '0');
            // The check runs after each digit, so the long never grows past ten times the int
            // range. "e2147483647" is read, while "e2147483648" is an overflow.
            if (value > Integer.MAX_VALUE) {
                exc[0] = tryParse ? null : new OverflowException("Value too large or too small.");
                return true;
            }
        }
        exc[0] = null;
        exponent[0] = (int) (negative ? -value : value);
        // The position moves only on success. On an error it stays on the 'e'.
        pos[0] = i;
        return true;
    }
}
