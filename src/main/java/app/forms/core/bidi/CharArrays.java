package app.forms.core.bidi;

/**
 * In-place work on Arabic text held in char arrays: the shapes of the digits, and the joining of
 * Arabic letters into their contextual presentation forms (Unicode's Arabic Presentation
 * Forms-A and -B).
 */
final class CharArrays {
    /** Option of fillRange: European digits become Arabic-Indic digits. */
    static final int DIGITS_EN2AN = 0x20;
    /** Option of fillRange: Arabic-Indic digits (either set) become European digits. */
    static final int DIGITS_AN2EN = 0x40;
    /** Which digit options are set. */
    static final int DIGITS_MASK = 0xE0;
    /** Option of fillRange: with DIGITS_EN2AN, use the extended (Persian) Arabic-Indic digits. */
    static final int DIGIT_TYPE_AN_EXTENDED = 0x100;
    /** Option of shapeRange: the vowel marks (harakat) are left out of the shaped text. */
    static final int SHAPE_NO_VOWELS = 0x1;

    /**
     * The index of a form. Its column in FORMS is one more, since column 0 holds the letter
     * itself.
     */
    private static final int ISOLATED = 0;
    private static final int FINAL = 1;
    private static final int INITIAL = 2;
    private static final int MEDIAL = 3;

    private static final char LAM = '\u0644';

    /**
     * Presentation forms of the Arabic letters: the letter, then its isolated, final, initial and
     * medial forms. A letter that joins only to the letter before it (right-joining) has no
     * initial or medial form (0).
     */
    private static final char[][] FORMS = {
            {'\u0621', '\uFE80', 0, 0, 0},
            {'\u0622', '\uFE81', '\uFE82', 0, 0},
            {'\u0623', '\uFE83', '\uFE84', 0, 0},
            {'\u0624', '\uFE85', '\uFE86', 0, 0},
            {'\u0625', '\uFE87', '\uFE88', 0, 0},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E', 0, 0},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94', 0, 0},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA', 0, 0},
            {'\u0630', '\uFEAB', '\uFEAC', 0, 0},
            {'\u0631', '\uFEAD', '\uFEAE', 0, 0},
            {'\u0632', '\uFEAF', '\uFEB0', 0, 0},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE', 0, 0},
            {'\u0649', '\uFEEF', '\uFEF0', 0, 0},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
            {'\u0671', '\uFB50', '\uFB51', 0, 0},
            {'\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'},
            {'\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'},
            {'\u0698', '\uFB8A', '\uFB8B', 0, 0},
            {'\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'},
            {'\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'},
            {'\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'},
    };

    /** Lam followed by an alef: the alef, then the ligature's isolated and final forms. */
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5', '\uFEF6'},
            {'\u0623', '\uFEF7', '\uFEF8'},
            {'\u0625', '\uFEF9', '\uFEFA'},
            {'\u0627', '\uFEFB', '\uFEFC'},
    };

    private CharArrays() {
    }

    /**
     * Sets the shape of the digits in text[offset, offset + length) as the options ask
     * (DIGITS_EN2AN, DIGITS_AN2EN, DIGIT_TYPE_AN_EXTENDED); with no digit option the text is left
     * as it is.
     */
    static void fillRange(char[] text, int offset, int length, int options) {
        // The digit options are compared whole, so a set of bits that is neither DIGITS_EN2AN nor
        // DIGITS_AN2EN alone changes nothing.
        int digits = options & DIGITS_MASK;
        if (digits == 0) {
            return;
        }
        char zero = (options & DIGIT_TYPE_AN_EXTENDED) != 0 ? '\u06F0' : '\u0660';
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            char c = text[i];
            if (digits == DIGITS_EN2AN && c >= '0' && c <= '9') {
                // Digits keep their value: '7' becomes U+0667, or U+06F7 with the extended digits.
                text[i] = (char) (zero + (c - '0'));
            } else if (digits == DIGITS_AN2EN) {
                if (c >= '\u0660' && c <= '\u0669') {
                    text[i] = (char) ('0' + (c - '\u0660'));
                } else if (c >= '\u06F0' && c <= '\u06F9') {
                    text[i] = (char) ('0' + (c - '\u06F0'));
                }
            }
        }
    }

    /**
     * Shapes the Arabic text src[srcStart, srcStart + srcLength) into dest from destStart: each
     * letter takes its isolated, final, initial or medial form after the letters it joins, and a
     * lam followed by an alef becomes one ligature. dest may be src itself with destStart at or
     * before srcStart.
     *
     * @return how many chars were written to dest (fewer than srcLength where ligatures formed
     * or vowel marks were dropped)
     */
    static int shapeRange(char[] src, int srcStart, int srcLength, char[] dest, int destStart, int options) {
        // Work on a copy, since dest may overlap src. The look-back for the previous letter and
        // the look-ahead for an alef both need the unshaped letters, which forms() can still find.
        char[] run = new char[srcLength];
        System.arraycopy(src, srcStart, run, 0, srcLength);
        boolean dropVowels = (options & SHAPE_NO_VOWELS) != 0;
        int out = destStart;
        for (int i = 0; i < srcLength; i++) {
            char c = run[i];
            if (isTransparent(c)) {
                if (!dropVowels) {
                    dest[out++] = c;
                }
                continue;
            }
            // Marks are skipped when looking back, so a vowel between two letters does not break
            // their join. With no letter before, the char 0 joins nothing.
            boolean joinsBefore = joinsToNext(previousLetter(run, i)) && joinsToPrevious(c);
            int next = nextLetterIndex(run, i);
            if (c == LAM && next >= 0) {
                char[] ligature = lamAlef(run[next]);
                if (ligature != null) {
                    // The ligature ends in an alef, which joins to nothing after it, so it has
                    // only isolated and final forms.
                    dest[out++] = joinsBefore ? ligature[2] : ligature[1];
                    // The marks between the lam and the alef stay with the ligature.
                    for (int k = i + 1; k < next; k++) {
                        if (!dropVowels) {
                            dest[out++] = run[k];
                        }
                    }
                    // The loop's increment then moves past the alef.
                    i = next;
                    continue;
                }
            }
            boolean joinsAfter = next >= 0 && joinsToNext(c) && joinsToPrevious(run[next]);
            char[] forms = forms(c);
            // Chars outside the table, such as the tatweel, spaces and Latin letters, are copied
            // unchanged. The tatweel still lets its neighbours join to it.
            if (forms == null) {
                dest[out++] = c;
                continue;
            }
            // For example, a beh with joining letters on both sides takes its medial form U+FE92;
            // at the start of a word it takes its initial form U+FE91.
            int form = joinsBefore ? (joinsAfter ? MEDIAL : FINAL) : (joinsAfter ? INITIAL : ISOLATED);
            char shaped = forms[form + 1];
            if (shaped == 0) {
                // A right-joining letter has no initial or medial form.
                shaped = forms[(joinsBefore ? FINAL : ISOLATED) + 1];
            }
            dest[out++] = shaped;
        }
        // A lam followed by an alef, two chars in, gives one ligature and returns 1. dest needs
        // room for up to srcLength chars.
        return out - destStart;
    }

    /** Vowel marks and other combining marks: they sit on a letter and do not break joining. */
    private static boolean isTransparent(char c) {
        return c >= '\u064B' && c <= '\u065F' || c == '\u0670' || c >= '\u06D6' && c <= '\u06ED';
    }

    private static char[] forms(char c) {
        for (char[] entry : FORMS) {
            if (entry[0] == c) {
                return entry;
            }
        }
        return null;
    }

    private static char[] lamAlef(char c) {
        for (char[] entry : LAM_ALEF) {
            if (entry[0] == c) {
                return entry;
            }
        }
        return null;
    }

    /** Whether c joins to the letter after it: dual-joining letters and the tatweel. */
    private static boolean joinsToNext(char c) {
        if (c == '\u0640') {
            return true;
        }
        char[] forms = forms(c);
        // A letter joins forward only if it has an initial form. Hamza, with neither an initial
        // nor a final form, joins in neither direction.
        return forms != null && forms[INITIAL + 1] != 0;
    }

    /** Whether c joins to the letter before it: dual- and right-joining letters and the tatweel. */
    private static boolean joinsToPrevious(char c) {
        if (c == '\u0640') {
            return true;
        }
        char[] forms = forms(c);
        return forms != null && forms[FINAL + 1] != 0;
    }

    /** The letter before index i, marks skipped; 0 when there is none. */
    private static char previousLetter(char[] run, int i) {
        for (int k = i - 1; k >= 0; k--) {
            if (!isTransparent(run[k])) {
                return run[k];
            }
        }
        return 0;
    }

    /** The index of the letter after index i, marks skipped; -1 when there is none. */
    private static int nextLetterIndex(char[] run, int i) {
        // The look-ahead stops at the end of the run, so letters outside the given range never
        // change a form.
        for (int k = i + 1; k < run.length; k++) {
            if (!isTransparent(run[k])) {
                return k;
            }
        }
        return -1;
    }
}
