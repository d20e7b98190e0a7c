/*
 * Lists the script groups that FontFallback marks and searches. Each ordinal indexes scriptUsed
 * and the per-script rows of fallback fonts and names, so their order must match those tables.
 */
package app.forms.core.drawing.impl.fonts;

public enum ScriptRange {
    CJK,
    ARABIC,
    THAI,
    HINDI,
    TAMIL,
    TELUGU,
    TIBET,
    MONGOL,
    ETHIOPIC,
    SYRIAC,
    THAANA,
    ARMENIAN,
    GEORGIAN,
    SUPERSCRIPT,
    SUBSCRIPT,
    LAO,
    KHMER,
    THAI_EXTRA,
    HIRAGANA,
    KATAKANA,
    YI_SYLLABLES,
    CHEROKEE,
    CANADIAN_ABORIGINAL,
    HANGUL_JAMO,
    FULLWIDTH,
    BENGALI,
    GUJARATI,
    KANNADA,
    MALAYALAM,
    ORIYA,
    SINHALA,
    HANGUL_SYLLABLES,
    HIGH_AND_LOW_SURROGATES,
    LATIN;

    /**
     * Returns a new array on each call.
     */
    public static ScriptRange[] allValues() {
        return values().clone();
    }
}
