/*
 * Classifies UTF-16 chars into integer categories and offers simple and culture-aware case
 * mapping. getUnicodeCategory first looks the char up in the static numericValues table, which the
 * static initializer fills once, and otherwise translates Character.getType through mapCategory.
 * Most predicates are range or equality tests on that number. isWhiteSpace skips the table and
 * uses fixed code points or mapCategory directly. Culture-aware case mapping delegates to a
 * CharsetUtil's text info.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import java.util.HashMap;
import java.util.Map;

public final class CharUnicodeInfo {

    /**
     * Keyed by the char's int value, with values in the numbering mapCategory returns. It must be
     * declared above the static block, because static initializers run in textual order and the
     * block writes into it. A later put for the same key replaces the earlier value.
     */
    private static Map<Integer, Integer> numericValues = new HashMap();

    static {
        // dn only serves as a base for the arithmetic below; for example dn * 2 gives 8 and dn + 1
        // gives 5.
        final int dn = 4;
        // fillRange includes both ends, so this call writes 0x08B4 - 0x08A1 + 1 = 20 entries.
        fillRange(0x08A1, 0x08B4, dn);
        fillRange(0x0DE6, 0x0DEF, dn * 2);
        fillRange(0x13A0, 0x13F5, 0);
        fillRange(0x13F8, 0x13FD, 1);
        fillRange(0x16F1, 0x16F8, dn);
        fillRange(0x19B0, 0x19C0, dn);
        fillRange(0x1AB0, 0x1ABD, dn + 1);
        fillRange(0x1BAC, 0x1BAD, dn + 1);
        fillRange(0x1DE7, 0x1DF5, dn + 1);
        fillRange(0x2066, 0x2069, 0x0f);
        fillRange(0x20BB, 0x20BE, 26);
        fillRange(0x218A, 0x218B, 0x1c);
        fillRange(0x23F4, 0x23FA, 0x1c);
        fillRange(0x2B4D, 0x2B4F, 0x1C);
        fillRange(0x2B5A, 0x2B73, 0x1C);
        fillRange(0x2B76, 0x2B95, 0x1C);
        fillRange(0x2B98, 0x2BB9, 0x1C);
        fillRange(0x2BBD, 0x2BC8, 0x1C);
        fillRange(0x2BCA, 0x2BD1, 0x1C);
        fillRange(0x2BEC, 0x2BEF, 0x1C);
        fillRange(0x2E3C, 0x2E3F, 0x18);
        fillRange(0x9FCD, 0x9FD5, dn);
        fillRange(0xA794, 0xA795, 1);
        fillRange(0xA7AB, 0xA7AD, 0);
        // 0xA7B0 through 0xA7B7 all get 0 here. The single puts for 0xA7B5 and 0xA7B7 further down
        // run later and change those two to 1, so moving them above this line would change the
        // result.
        fillRange(0xA7B0, 0xA7B7, 0);
        fillRange(0xA9E0, 0xA9E4, dn);
        fillRange(0xA9E7, 0xA9EF, dn);
        fillRange(0xA9F0, 0xA9F9, dn * 2);
        fillRange(0xA9FA, 0xA9FE, dn);
        fillRange(0xAA7E, 0xAA7F, dn);
        fillRange(0xAB30, 0xAB5A, 1);
        fillRange(0xAB5C, 0xAB5F, 3);
        fillRange(0xAB60, 0xAB65, 1);
        fillRange(0xAB70, 0xABBF, 1);
        fillRange(0xFE27, 0xFE2F, dn + 1);

        // Single code points follow; each overrides whatever Character.getType would give for that
        // char in getUnicodeCategory.
        numericValues.put(0x00A7, dn * 7);
        numericValues.put(0x00AA, 1);
        numericValues.put(0x00AD, dn * 4 + 3);
        numericValues.put(0x00B6, dn * 7);
        numericValues.put(0x00BA, 1);
        numericValues.put(0x037F, 0);
        numericValues.put(0x0528, 0);
        numericValues.put(0x0529, 1);
        numericValues.put(0x052A, 0);
        numericValues.put(0x052B, 1);
        numericValues.put(0x052C, 0);
        numericValues.put(0x052D, 1);
        numericValues.put(0x052E, 0);
        numericValues.put(0x052F, 1);
        numericValues.put(0x058D, 0x1C);
        numericValues.put(0x058E, 0x1C);
        numericValues.put(0x0605, 0x0f);
        numericValues.put(0x061C, 0x0f);
        numericValues.put(0x08E3, dn + 1);
        numericValues.put(0x08FF, dn + 1);
        numericValues.put(0x0978, 4);
        numericValues.put(0x0980, 4);
        numericValues.put(0x0AF9, 4);
        numericValues.put(0x0C00, dn + 1);
        numericValues.put(0x0C34, 4);
        numericValues.put(0x0C5A, 4);
        numericValues.put(0x0C81, dn + 1);
        numericValues.put(0x0D01, dn + 1);
        numericValues.put(0x0D5F, 4);
        numericValues.put(0x180E, 0x0f);
        numericValues.put(0x191D, 4);
        numericValues.put(0x191E, 4);
        numericValues.put(0x191E, 4);
        numericValues.put(0x19C8, 4);
        numericValues.put(0x19C9, 4);
        numericValues.put(0x1A1B, 5);
        numericValues.put(0x1ABE, 7);
        numericValues.put(0x1CF8, 5);
        numericValues.put(0x1CF9, 5);
        numericValues.put(0x2308, 20);
        numericValues.put(0x2309, 21);
        numericValues.put(0x230A, 20);
        numericValues.put(0x230B, 21);
        numericValues.put(0x2700, 0x1c);
        numericValues.put(0x2E40, 19);
        numericValues.put(0x2E41, 0x18);
        numericValues.put(0x2E42, 20);
        numericValues.put(0xA698, 0);
        numericValues.put(0xA699, 1);
        numericValues.put(0xA69A, 0);
        numericValues.put(0xA69B, 1);
        numericValues.put(0xA69C, dn - 1);
        numericValues.put(0xA69D, dn - 1);
        numericValues.put(0xA69E, 5);
        numericValues.put(0xA78F, dn);
        numericValues.put(0xA796, 0);
        numericValues.put(0xA797, 1);
        numericValues.put(0xA798, 0);
        numericValues.put(0xA799, 1);
        numericValues.put(0xA79A, 0);
        numericValues.put(0xA79B, 1);
        numericValues.put(0xA79C, 0);
        numericValues.put(0xA79D, 1);
        numericValues.put(0xA79E, 0);
        numericValues.put(0xA79F, 1);
        numericValues.put(0xA7B5, 1);
        numericValues.put(0xA7B7, 1);
        numericValues.put(0xA7F7, dn);
        numericValues.put(0xA8FC, 0x18);
        numericValues.put(0xA8FD, dn);
        numericValues.put(0xA9E5, 5);
        numericValues.put(0xA9E6, 3);
        numericValues.put(0xAA7C, 5);
        numericValues.put(0xAA7D, 6);
        numericValues.put(0xAB5B, 27);
        numericValues.put(0xFD3E, 0x15);
        numericValues.put(0xFD3F, 0x14);

    }

    /**
     * Applies the invariant culture's rules, unlike toUpperSimple, which calls
     * Character.toUpperCase with no culture.
     */
    public static char toUpperInvariant(char forChar) {
        return toUpperCulture(forChar, CharsetUtil.getInvariantCulture());
    }

    public static char toLowerSimple(char forChar) {
        return Character.toLowerCase(forChar);
    }

    /**
     * Checks the table before Java's classification. For example, 'A' is not in the table, getType
     * gives UPPERCASE_LETTER and mapCategory returns 0, while 0x00AA is found in the table and
     * returns 1 without calling getType.
     */
    public static int getUnicodeCategory(char forChar) {
        Integer val = numericValues.get((int) forChar);
        if (val != null) {
            return val;
        }
        return mapCategory(Character.getType(forChar));
    }

    // Maps Java character types to the category numbering used throughout this class
    private static int mapCategory(int cat) {
        // Java's constant values do not follow this numbering (ENCLOSING_MARK gives 7 but
        // COMBINING_SPACING_MARK gives 6), so each constant is listed explicitly. UNASSIGNED and
        // any unlisted type give 29.
        switch (cat) {
            case Character.UPPERCASE_LETTER:
                return 0;
            case Character.LOWERCASE_LETTER:
                return 1;
            case Character.TITLECASE_LETTER:
                return 2;
            case Character.MODIFIER_LETTER:
                return 3;
            case Character.OTHER_LETTER:
                return 4;
            case Character.NON_SPACING_MARK:
                return 5;
            case Character.ENCLOSING_MARK:
                return 7;
            case Character.COMBINING_SPACING_MARK:
                return 6;
            case Character.DECIMAL_DIGIT_NUMBER:
                return 8;
            case Character.LETTER_NUMBER:
                return 9;
            case Character.OTHER_NUMBER:
                return 10;
            case Character.SPACE_SEPARATOR:
                return 11;
            case Character.LINE_SEPARATOR:
                return 12;
            case Character.PARAGRAPH_SEPARATOR:
                return 13;
            case Character.CONTROL:
                return 14;
            case Character.FORMAT:
                return 15;
            case Character.PRIVATE_USE:
                return 17;
            case Character.SURROGATE:
                return 16;
            case Character.DASH_PUNCTUATION:
                return 19;
            case Character.START_PUNCTUATION:
                return 20;
            case Character.END_PUNCTUATION:
                return 21;
            case Character.CONNECTOR_PUNCTUATION:
                return 18;
            case Character.OTHER_PUNCTUATION:
                return 24;
            case Character.MATH_SYMBOL:
                return 25;
            case Character.CURRENCY_SYMBOL:
                return 26;
            case Character.MODIFIER_SYMBOL:
                return 27;
            case Character.OTHER_SYMBOL:
                return 28;
            case Character.INITIAL_QUOTE_PUNCTUATION:
                return 22;
            case Character.FINAL_QUOTE_PUNCTUATION:
                return 23;
            case Character.UNASSIGNED:
            default:
                return 29;
        }
    }

    public static boolean isSeparator(char ch) {
        int cat = getUnicodeCategory(ch);
        return cat >= 8 && cat <= 10;
    }

    public static boolean equalsChar(char charA, char charB) {
        return charA == charB;
    }

    /**
     * Argument order matters: the first char must be in the high range and the second in the low
     * range, so (0xDC00, 0xD800) returns false.
     */
    public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate) {
        return highSurrogate >= 0xD800 && highSurrogate <= 0xDBFF &&  // is high surrogate?
                lowSurrogate >= 0xDC00 && lowSurrogate <= 0xDFFF;    // is low surrogate?
    }

    /**
     * For example '5' maps through DECIMAL_DIGIT_NUMBER to 8 and returns true.
     */
    public static boolean isDigit(char ch) {
        return getUnicodeCategory(ch) == 8;
    }

    public static boolean isPrivateUse(char ch) {
        return getUnicodeCategory(ch) == 14;
    }

    /**
     * Accepts categories 0 to 4 plus 8: 'a' (1) and '7' (8) pass, while '_'
     * (CONNECTOR_PUNCTUATION, 18) fails.
     */
    public static boolean isLetterLike(char ch) {
        final int cat = getUnicodeCategory(ch);
        return cat <= 4 || cat == 8;
    }

    public static boolean isWhiteSpace(char ch) {
        // Below 0x1680 only a fixed set counts: space, tab through carriage return (0x09 to 0x0D),
        // 0x85 and 0xA0.
        if (ch < 0x1680) {
            return (ch == 0x20) || (ch >= 0x09 && ch <= 0x0D) || (ch == 0x85) || (ch == 0xA0);
        }
        // Skips numericValues, so table entries at or above 0x1680 do not affect this result; it
        // accepts categories 11 to 13 and excludes 0x200B.
        final int cat = mapCategory(Character.getType(ch));
        return cat > 10 && cat <= 13 && ch != 0x200B;
    }

    public static boolean isWhiteSpaceAt(String s, int index) {
        // Validates before charAt: a null string throws ArgumentNullException("s"), and an index
        // outside 0 to length - 1 (for example 2 on "ab") throws ArgumentOutOfRangeException2.
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    public static boolean isNumber(char ch) {
        int cat = getUnicodeCategory(ch);
        return cat >= 11 && cat <= 13;
    }

    public static boolean isLowSurrogate(char ch) {
        return ch >= 0xDC00 && ch <= 0xDFFF;
    }

    public static char toLowerInvariant(char forChar) {
        return toLowerCulture(forChar, CharsetUtil.getInvariantCulture());
    }

    /**
     * A null culture throws ArgumentNullException naming "culture" before any mapping is done;
     * otherwise the culture's text info decides the result.
     */
    public static char toLowerCulture(char forChar, CharsetUtil culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toLowerChar(forChar);
    }

    /**
     * Categories 0 to 4 count as letters; this includes table entries, for example 0x13A0 gives 0.
     */
    public static boolean isLetter(char ch) {
        return getUnicodeCategory(ch) <= 4;
    }

    public static boolean isSurrogate(char ch) {
        return ch >= 0xD800 && ch <= 0xDFFF;
    }

    private static void checkIndex(String s, int index) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        if (index < 0 || index >= s.length()) {
            throw new ArgumentOutOfRangeException2(
                    "The value of index is less than zero, or greater than or equal to the length of s.");
        }
    }

    public static char toUpperCulture(char forChar, CharsetUtil culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toUpperChar(forChar);
    }


    /**
     * Both ends are inclusive, and a start greater than end writes nothing. Existing keys are
     * overwritten, which is why the order of calls in the static block matters.
     */
    private static void fillRange(int start, int end, int val) {
        for (int i = start; i <= end; i++) {
            numericValues.put(i, val);
        }
    }

    public static boolean isHighSurrogate(char ch) {
        return ch >= 0xD800 && ch <= 0xDBFF;
    }

    /**
     * Goes through the table, so chars such as 0xAB30 to 0xAB5A, filled with 1, count as
     * lowercase.
     */
    public static boolean isLowerCaseLetter(char ch) {
        return getUnicodeCategory(ch) == 1;
    }

    public static String toCharString(char ch) {
        // Builds the one-char string by repeating ch once.
        return StringUtils2.repeatChar(ch, 1);
    }

    public static char toUpperSimple(char forChar) {
        // No culture is involved. Character.toUpperCase(char) returns a single char, so a char
        // whose uppercase form needs several chars, such as 'ß', comes back unchanged.
        return Character.toUpperCase(forChar);
    }

}
