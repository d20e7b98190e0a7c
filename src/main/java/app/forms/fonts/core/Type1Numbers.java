package app.forms.fonts.core;

import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.DoubleBits;

/**
 * Numbers as Type 1 fonts and AFM files write them: decimal, with '.' as the decimal point
 * whatever the culture.
 */
final class Type1Numbers
{
    private Type1Numbers()
    {
    }

    /** Reads a number written with '.' as the decimal point, e.g. "-0.5" or "12". */
    static double parseDouble(String text)
    {
        // Whitespace is trimmed, and the invariant symbols read '.' as the decimal point in any
        // culture.
        return DoubleBits.parseDouble(text.trim(), FormatSymbols.getInvariant());
    }

    /**
     * Puts the current culture's decimal separator in place of the '.' of a Type 1 number, for
     * parsers that read with the current culture.
     */
    static String normalize(String text)
    {
        // Every '.' is replaced, not just the first.
        return text.replace(".", FormatSymbols.fromResolver(Asn1Object.getInstance()).decimalSeparator());
    }
}
