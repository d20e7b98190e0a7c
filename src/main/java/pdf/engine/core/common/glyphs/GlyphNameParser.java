/*
 * Converts a glyph name into a character code by trying patterns in a fixed order: 'u' or 'uni'
 * followed by four hex digits, then a two-digit hex code that is bare or follows one letter other
 * than 'C', then a decimal code that is bare or follows a one- or two-character prefix. The first
 * pattern that fits decides the result. A name that fits none, or whose digits raise a
 * NumberFormatException, yields 0.
 */
package pdf.engine.core.common.glyphs;

import app.forms.runtime.core.system.Convert;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import pdf.chart.PdfSignatureUtils;
import pdf.core.document.CharClassifier;

public final class GlyphNameParser {
    /**
     * Parses a glyph name into its character code.
     *
     * @param glyphName The glyph name.
     * @return The character, or 0 when the name could not be parsed.
     */
    public static char parseGlyphName(String glyphName) {
        // Stays 0 when no pattern fits, so 0 also serves as the failure result.
        int charCode = 0;
        try {
            boolean isParsed;
            // Lengths 5 and 7 keep the two prefixed forms apart; for example, "u0041" becomes
            // "0041" and parses as hex 65.
            if (glyphName.length() == 5 && glyphName.charAt(0) == 'u') // format: "uXXXX"
            {
                // "uXXXX" as character
                glyphName = StringUtils2.substringFrom(glyphName, 1);
                charCode = Convert.ToInt32(glyphName, 16);
                isParsed = true;
            } else if (glyphName.length() == 7 && glyphName.startsWith("uni")) // format: "uniXXXX"
            {
                // "uni1234" as character
                glyphName = StringUtils2.substringFrom(glyphName, 3);
                charCode = Convert.ToInt32(glyphName, 16);
                isParsed = true;
            } else {
                isParsed = false;
            }

            if (!isParsed) {
                // Hex codes: a letter (other than 'C') followed by two hex digits, or two hex digits alone.
                boolean likerXc;
                // The 'C' prefix is excluded so that names such as "C65" fall through to the
                // decimal branches and give 65 instead of hex 0x65.
                if ((glyphName.length() == 3 && CharClassifier.isLetter(PdfSignatureUtils.substringByLength(glyphName, 0, 1)) && CharClassifier.isHexDigit(PdfSignatureUtils.substringByLength(glyphName, 1, 2))
                        && glyphName.toUpperCase().charAt(0) !=
                        'C') || (glyphName.length() == 2 && CharClassifier.isHexDigit(glyphName))) {
                    likerXc = true;
                } else {
                    likerXc = false;
                }

                if (likerXc && glyphName.length() == 3 && CharClassifier.isLetter(PdfSignatureUtils.substringByLength(glyphName, 0, 1))
                        && CharClassifier.isHexDigit(PdfSignatureUtils.substringByLength(glyphName, 1, 2))) {
                    // Keeps the two hex digits after the letter, so "A41" gives "41", which is 65.
                    glyphName = PdfSignatureUtils.substringByLength(glyphName, 1, 2);
                    charCode = Convert.ToInt32(glyphName, 16);
                } else if (likerXc && glyphName.length() == 2 && CharClassifier.isHexDigit(
                        PdfSignatureUtils.substringByLength(glyphName, 0,
                                1)) && CharClassifier.isHexDigit(PdfSignatureUtils.substringByLength(glyphName, 1, 1))) {
                    // A two-character name made of hex digits is read as hex, so "41" gives 65
                    // rather than 41.
                    charCode = Convert.ToInt32(glyphName, 16);
                } else {
                    // Decimal codes: plain digits, or digits behind a one- or two-character prefix
                    if (!likerXc && glyphName.length() >= 2 && glyphName.length() <= 4 && CharClassifier.isDigit(
                            PdfSignatureUtils.substringByLength(glyphName, 0,
                                    1)) && CharClassifier.isDigit(PdfSignatureUtils.substringByLength(glyphName, 1, 1))) {
                        // Only three- or four-character names with two leading digits reach this
                        // branch, since two-digit names were already taken as hex; "123" gives
                        // 123, while a trailing non-digit as in "12a" makes parseInt throw and the
                        // result 0.
                        charCode = Integer.parseInt(glyphName);
                    } else if (glyphName.length() >= 3 && glyphName.length() <= 5 && CharClassifier.isDigit(
                            PdfSignatureUtils.substringByLength(glyphName, 1,
                                    glyphName.length() - 1))) {
                        // With a one-character prefix, "g123" leaves "123".
                        glyphName = PdfSignatureUtils.substringByLength(glyphName, 1, glyphName.length() - 1);
                        charCode = Integer.parseInt(glyphName);
                    } else if (glyphName.length() >= 4 && glyphName.length() <= 6 && CharClassifier.isDigit(
                            PdfSignatureUtils.substringByLength(glyphName, 2, 2))) {
                        // With a two-character prefix, "ab12" leaves "12".
                        glyphName = StringUtils2.substringFrom(glyphName, 2);
                        charCode = Integer.parseInt(glyphName);
                    }
                }
            }
        } catch (NumberFormatException ignored) {
            // An unparsable name leaves the code at 0.
        }

        return (char) charCode;
    }
}
