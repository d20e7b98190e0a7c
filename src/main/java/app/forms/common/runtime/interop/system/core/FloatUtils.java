/*
 * Provides float tests, NaN-aware equality, hashing bits, and conversion between floats and text
 * in the invariant culture. formatFloat starts from Float.toString, which gives the shortest
 * decimal that reads back as the same float. It normalises that text through BigDecimal and picks
 * plain or exponent notation from the decimal exponent. formatFloatWithPatternOptions sends
 * general formats to formatFloat and handles fixed, grouped and custom patterns through BigDecimal
 * and DecimalFormat with Locale.ROOT symbols. Parsing goes from parseFloat to tryParseFloatAt,
 * which accepts NaN, the infinities, and a plain or exponent numeral after trimming. Provider and
 * style arguments are accepted but never read.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helpers for 32-bit floating point values: tests, bits, and text both ways. Text is written and
 * read the invariant way ('.' for decimals), whatever format provider is passed.
 */
public final class FloatUtils {
    private FloatUtils() {
    }

    public static boolean isNaN(float value) {
        return Float.isNaN(value);
    }

    /** True for either infinity. */
    public static boolean isInfinite(float value) {
        return Float.isInfinite(value);
    }

    public static boolean isPositiveInfinity(float value) {
        return value == Float.POSITIVE_INFINITY;
    }

    public static boolean isNegativeInfinity(float value) {
        return value == Float.NEGATIVE_INFINITY;
    }

    /** The bits of the value as an int, every NaN giving the same bits (for hash codes). */
    public static int floatBits(float value) {
        return Float.floatToIntBits(value);
    }

    /** Equality as Single.Equals has it: NaN equals NaN. */
    public static boolean floatsEqual(float a, float b) {
        // Plain == already treats 0.0f and -0.0f as equal but NaN as unequal to itself, so the
        // extra test is needed only for NaN.
        return a == b || (Float.isNaN(a) && Float.isNaN(b));
    }

    /** The shortest text that reads back as the same value: "1", "0.5", "-2.25E-08" is written "-2.25E-08". */
    public static String formatFloat(float value) {
        if (Float.isNaN(value)) {
            return "NaN";
        }
        if (Float.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        // This also catches -0f, which is written "0" with no sign.
        if (value == 0f) {
            return "0";
        }
        BigDecimal d = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        // This is the decimal exponent of the leading digit. For 0.00123, precision 3 and scale 5
        // give -3. For 1.5E20, precision 2 and scale -19 give 20.
        int exponent = d.precision() - d.scale() - 1;
        if (exponent < -5 || exponent >= 15) {
            String digits = d.unscaledValue().abs().toString();
            // A single digit gets no decimal point, so 1E-7f is written 1E-07 rather than 1.E-07.
            String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
            // The exponent always carries a sign and at least two digits, as in E+15 or E-07.
            return (value < 0 ? "-" : "") + mantissa + "E" + (exponent < 0 ? "-" : "+")
                    + String.format("%02d", Math.abs(exponent));
        }
        // toPlainString avoids scientific notation for exponents from -5 to 14, so 1E-5f is
        // written 0.00001.
        return d.toPlainString();
    }

    /** As formatFloat; the provider is not looked at. */
    public static String formatFloatWithOptions(float value, Object provider) {
        return formatFloat(value);
    }

    /**
     * Writes the value by a .NET numeric format: "R", "G" or empty as formatFloat, "F2"/"N2"
     * fixed decimals, otherwise a custom pattern such as "0.0" or "#.##".
     */
    public static String formatFloatWithPatternOptions(float value, String format, Object provider) {
        if (format == null || format.isEmpty() || format.equalsIgnoreCase("R") || format.equalsIgnoreCase("G")) {
            return formatFloat(value);
        }
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return formatFloat(value);
        }
        char kind = Character.toUpperCase(format.charAt(0));
        // Only a letter followed by at most two digits counts as a fixed or number format. F2 and
        // N10 qualify, while F123 falls through to the custom-pattern path.
        if ((kind == 'F' || kind == 'N') && format.length() <= 3 && format.substring(1).chars().allMatch(Character::isDigit)) {
            // A bare F or N means two decimals.
            int decimals = format.length() == 1 ? 2 : Integer.parseInt(format.substring(1));
            // Rounding works on the decimal string rather than the binary value, with ties going
            // to even, so 2.125 with F2 gives 2.12.
            BigDecimal d = new BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_EVEN);
            if (kind == 'N') {
                // N adds comma grouping with the root symbols, so 1234.5 with N1 gives 1,234.5.
                return new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals),
                        DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d);
            }
            return d.toPlainString();
        }
        DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Custom patterns round half up instead, so 2.125 with 0.00 gives 2.13.
        df.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return df.format(new BigDecimal(Float.toString(value)));
    }

    public static String formatWithPattern(float value, String format) {
        return formatFloatWithPatternOptions(value, format, null);
    }

    /** Reads a float written the invariant way; FormatException when s is not a number. */
    public static float parseFloat(String s, Object provider) {
        // The one-element array carries the parsed value out of tryParseFloatAt.
        float[] result = new float[1];
        if (s == null) {
            // Null throws ArgumentNullException here, whereas tryParseFloatAt just returns false
            // for it.
            throw new ArgumentNullException("s");
        }
        if (!tryParseFloatAt(s, 0, provider, result)) {
            throw new FormatException("Input string was not in a correct format.");
        }
        return result[0];
    }

    /** Reads a float; the number styles and the provider are not looked at. */
    public static float parseFloatAt(String s, int numberStyles, Object provider) {
        return parseFloat(s, provider);
    }

    /** Reads a float into result[0]; false (and 0) when s is not a number. */
    public static boolean tryParseFloatAt(String s, int numberStyles, Object provider, float[] result) {
        // The result is cleared first, so every false return leaves 0.
        result[0] = 0f;
        if (s == null) {
            return false;
        }
        String t = s.trim();
        // Special names are matched case-sensitively after trimming. "nan" or "+Infinity" then
        // fails the numeral pattern and is rejected.
        if (t.equals("NaN")) {
            result[0] = Float.NaN;
            return true;
        }
        if (t.equals("Infinity") || t.equals("-Infinity")) {
            result[0] = t.startsWith("-") ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY;
            return true;
        }
        // The pattern limits what reaches Float.parseFloat. Hex literals and a trailing f or d
        // suffix are refused, while "5.", ".5" and "1e3" pass and a lone "." does not.
        if (t.isEmpty() || !t.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
            return false;
        }
        // A numeral beyond float range becomes infinity and a tiny one becomes zero, rather than
        // failing.
        result[0] = Float.parseFloat(t);
        return true;
    }
}
