/*
 * Formats and parses 32-bit integers in .NET style and never looks at a provider or culture.
 * formatWithPattern splits a format into a kind letter and a digit count and handles D, X and N
 * itself; anything else goes to DecimalFormat with root symbols. All the parse methods end in
 * tryParse, which trims white space and checks the sign and digits as the style bits allow before
 * converting.
 */
package app.forms.runtime.core.system;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helpers for 32-bit integers: .NET-style formats ("D2", "X4", "0000", ...) and parsing with
 * number styles (bit 512 = hexadecimal digits, bits 1 and 2 = leading and trailing white space,
 * bit 4 = a leading sign). Text is written and read the invariant way, whatever provider is given.
 */
public final class IntFormatter {
    /** NumberStyles.HexNumber. */
    public static final int HEX_NUMBER = 515;
    /** NumberStyles.Integer. */
    public static final int INTEGER = 7;

    private IntFormatter() {
    }

    public static String formatDefault(int value) {
        return Integer.toString(value);
    }

    /** The value in decimal; the provider is not looked at. */
    public static String formatInt(int value, Object provider) {
        return Integer.toString(value);
    }

    /**
     * Writes the value by a .NET numeric format: "D" or "Dn" (at least n digits), "X"/"x" or "Xn"
     * (hexadecimal, at least n digits; a negative value is written as its 32 bits), "N0",
     * or a custom pattern such as "0000000000".
     */
    public static String formatWithPattern(int value, String format) {
        if (format == null || format.isEmpty() || format.equals("G") || format.equals("g")) {
            return Integer.toString(value);
        }
        char kind = format.charAt(0);
        String rest = format.substring(1);
        // Only a letter followed by nothing or by digits counts as a standard format, so "D5" is
        // standard while "0000" is not and goes to DecimalFormat.
        boolean standard = rest.isEmpty() || rest.chars().allMatch(Character::isDigit);
        int width = rest.isEmpty() || !standard ? 0 : Integer.parseInt(rest);
        if (standard && (kind == 'D' || kind == 'd')) {
            // Widening to long before abs keeps Integer.MIN_VALUE positive. Padding goes between
            // the sign and the digits, so -5 with "D3" gives "-005".
            String digits = Long.toString(Math.abs((long) value));
            StringBuilder sb = new StringBuilder();
            for (int i = digits.length(); i < width; i++) {
                sb.append('0');
            }
            return (value < 0 ? "-" : "") + sb + digits;
        }
        if (standard && (kind == 'X' || kind == 'x')) {
            // toHexString writes the two's-complement bits, so -1 gives "FFFFFFFF". The width only
            // pads and never truncates: 255 with "X4" gives "00FF".
            String hex = Integer.toHexString(value);
            hex = kind == 'X' ? hex.toUpperCase(Locale.ROOT) : hex;
            StringBuilder sb = new StringBuilder();
            for (int i = hex.length(); i < width; i++) {
                sb.append('0');
            }
            return sb.append(hex).toString();
        }
        if (standard && (kind == 'N' || kind == 'n')) {
            // Digits are grouped with commas, and "N2" adds two zero decimals, so 1234567 gives
            // "1,234,567.00".
            return new DecimalFormat(width == 0 ? "#,##0" : "#,##0." + "0".repeat(width),
                    DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        }
        // A custom pattern such as "0000" writes 42 as "0042".
        return new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    /** As formatWithPattern; the provider is not looked at. */
    public static String formatWithCulture(int value, String format, Object provider) {
        return formatWithPattern(value, format);
    }

    /** Reads a decimal integer with optional sign and white space; InvalidFormatException otherwise. */
    public static int parseInt(String s) {
        return parse(s, INTEGER);
    }

    /** Reads an integer by the given number styles; InvalidFormatException when s does not fit them. */
    public static int parse(String s, int styles) {
        int[] result = new int[1];
        // A null string throws here instead of giving false, as tryParse would.
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        if (!tryParse(s, styles, result)) {
            throw new InvalidFormatException("Input string was not in a correct format.");
        }
        return result[0];
    }

    /** As parse; the provider is not looked at. */
    public static int parseWithStyles(String s, int styles, Object provider) {
        return parse(s, styles);
    }

    /** Reads a decimal integer into result[0]; false (and 0) when s is not one. */
    public static boolean tryParseDefault(String s, int[] result) {
        return tryParse(s, INTEGER, result);
    }

    private static boolean tryParse(String s, int styles, int[] result) {
        // Cleared first, so every false return leaves 0.
        result[0] = 0;
        if (s == null) {
            return false;
        }
        String t = s;
        // The regex \s trims spaces, tabs and line ends only on the sides the style bits allow;
        // with style 0, " 5" keeps its space and fails.
        if ((styles & 1) != 0) {
            t = t.replaceAll("^\\s+", "");
        }
        if ((styles & 2) != 0) {
            t = t.replaceAll("\\s+$", "");
        }
        if (t.isEmpty()) {
            return false;
        }
        try {
            if ((styles & 512) != 0) {
                // Allows one to eight hex digits with no sign or prefix; parsing as long and then
                // casting lets "FFFFFFFF" become -1.
                if (!t.matches("[0-9A-Fa-f]{1,8}")) {
                    return false;
                }
                result[0] = (int) Long.parseLong(t, 16);
                return true;
            }
            // A sign is refused unless bit 4 is set, so "-5" fails with style 3 but passes with
            // INTEGER.
            if ((styles & 4) == 0 && (t.charAt(0) == '-' || t.charAt(0) == '+')) {
                return false;
            }
            if (!t.matches("[+-]?\\d+")) {
                return false;
            }
            // A value outside the int range, such as "2147483648", throws NumberFormatException
            // and ends as false.
            result[0] = Integer.parseInt(t.startsWith("+") ? t.substring(1) : t);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The hash code of an int: the value itself. */
    public static int identity(int value) {
        return value;
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }
}
