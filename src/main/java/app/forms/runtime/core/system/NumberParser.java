/*
 * Reads an unsigned number from a string starting at an in/out position held in values[0]. It
 * either consumes the remainder of the string or, with the leading-digits style, only the run of
 * digits valid for the base. It then advances values[0]. For example, "12ab" from position 0 in
 * base 10 with that style yields 12 and leaves values[0] at 2. In base 16 it reads all four
 * characters, giving 4779.
 */
package app.forms.runtime.core.system;

public class NumberParser {
    private static int skipDigits(String str, int _base, int pos) {
        // When the whole string starts with '-', the scan begins one place further on, so the sign
        // stays in the extracted text.
        if (str.charAt(0) == '-') pos++;

        for (; (pos < str.length()); pos++)
            if (Character.digit(str.charAt(pos), _base) == -1) break;
        return pos;
    }

    public static long parseUnsignedLong(String arg, int _base, int styles, int[] values) {
        if (arg == null) throw new ArgumentNullException("s");

        String numberStr;
        int numberPos = values[0];

        // 8192: read only the leading digits
        if (styles == 8192) {
            numberPos = skipDigits(arg, _base, numberPos);
        } else {
            numberPos = arg.length();
        }

        // An empty slice here makes the later Long parse throw NumberFormatException.
        numberStr = arg.substring(values[0], numberPos);
        values[0] = numberPos;

        // Unsigned parse so text above Long.MAX_VALUE is accepted; a leading '-' keeps the signed parse.
        return (numberStr.startsWith("-") ? Long.parseLong(numberStr, _base) : Long.parseUnsignedLong(numberStr, _base));
    }
}
