/*
 * Turns a string into a double under a bit set of number styles. It trims white space, checks the
 * culture's NaN and infinity symbols, and strips parentheses, signs and group separators. It then
 * maps the culture's decimal separator to '.', requires at least one digit among allowed
 * characters, and lets Double.parseDouble read the rest before applying the sign.
 */
package app.forms.lib.port.compat.system.util;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;

/**
 * Parses a double with number styles and the symbols of a format provider (a null provider means
 * the current culture). Style bits: 1 leading white, 2 trailing white, 4 leading sign, 8 trailing
 * sign, 16 parentheses, 32 decimal point, 64 group separators, 128 exponent. The culture's NaN
 * and infinity symbols are accepted too.
 */
public final class DoubleParsing {
    private DoubleParsing() {
    }

    public static double parseDouble(String s, int styles, ValueProvider provider) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        FormatSymbols fs = FormatSymbols.getInstance(provider);
        String t = s;
        if ((styles & 1) != 0) {
            t = t.replaceAll("^\\s+", "");
        }
        if ((styles & 2) != 0) {
            t = t.replaceAll("\\s+$", "");
        }
        // The special symbols are compared after trimming but before any sign handling, so the
        // whole string must match one of them exactly.
        if (t.equals(fs.nanSymbol())) {
            return Double.NaN;
        }
        if (t.equals(fs.infinitySymbol()) || t.equals(fs.getPositiveSign() + fs.infinitySymbol())) {
            return Double.POSITIVE_INFINITY;
        }
        if (t.equals(fs.getNegativeSign() + fs.infinitySymbol())) {
            return Double.NEGATIVE_INFINITY;
        }
        boolean negative = false;
        // The length check stops a lone "(" from passing both tests and reaching substring(1, 0).
        if ((styles & 16) != 0 && t.length() > 1 && t.startsWith("(") && t.endsWith(")")) {
            negative = true;
            t = t.substring(1, t.length() - 1);
        }
        if ((styles & 4) != 0) {
            if (t.startsWith(fs.getNegativeSign())) {
                // The sign toggles rather than being set, so "(-5)" with styles 16 and 4 yields 5.
                negative = !negative;
                t = t.substring(fs.getNegativeSign().length());
            } else if (t.startsWith(fs.getPositiveSign())) {
                t = t.substring(fs.getPositiveSign().length());
            }
        }
        if ((styles & 8) != 0) {
            if (t.endsWith(fs.getNegativeSign())) {
                negative = !negative;
                t = t.substring(0, t.length() - fs.getNegativeSign().length());
            } else if (t.endsWith(fs.getPositiveSign())) {
                t = t.substring(0, t.length() - fs.getPositiveSign().length());
            }
        }
        if ((styles & 64) != 0 && !fs.groupSeparator().isEmpty()) {
            t = t.replace(fs.groupSeparator(), "");
        }
        // When the culture's separator is not '.', a literal '.' is refused first, so "1.5" fails
        // in a culture that uses ','.
        if ((styles & 32) != 0 && !fs.decimalSeparator().equals(".")) {
            if (t.indexOf('.') >= 0) {
                throw new FormatException("Input string was not in a correct format.");
            }
            t = t.replace(fs.decimalSeparator(), ".");
        }
        // With the exponent bit, '+' and '-' pass this check anywhere; a misplaced one makes
        // Double.parseDouble throw, which becomes a FormatException below.
        String allowed = ((styles & 32) != 0 ? "0123456789." : "0123456789") + ((styles & 128) != 0 ? "eE+-" : "");
        boolean digit = false;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (allowed.indexOf(c) < 0) {
                throw new FormatException("Input string was not in a correct format.");
            }
            digit |= c >= '0' && c <= '9';
        }
        // Input such as "." or "e" passes the character check but has no digit, so it is refused
        // here.
        if (!digit) {
            throw new FormatException("Input string was not in a correct format.");
        }
        try {
            double v = Double.parseDouble(t);
            return negative ? -v : v;
        } catch (NumberFormatException e) {
            throw new FormatException("Input string was not in a correct format.");
        }
    }
}
