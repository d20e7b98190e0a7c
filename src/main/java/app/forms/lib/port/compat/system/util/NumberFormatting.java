/*
 * Turns integers and reals into text by a .NET-style format string, choosing among standard codes
 * and custom patterns. Every public entry point widens its value, either to a BigInteger with a
 * bit width or to a double with its shortest decimal text, and resolves the provider to
 * FormatSymbols. It then calls formatInteger or formatReal. Both classify the format with kind():
 * a nonzero letter goes to the shared standard formatters, and 0 means a custom pattern handled by
 * DecimalFormat. No state is kept between calls.
 */
package app.forms.lib.port.compat.system.util;

import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.clr.system.globalization.FormatSymbols;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Number to text as the ported runtime's ToString(format, provider) does. Standard formats: G
 * (general, also for a null or empty format), D (digits, zero padded), X/x (hexadecimal), F (fixed),
 * N (grouped), E (scientific), P (percent), C (currency) and R (round trip), each with an optional
 * precision; anything else is a custom pattern such as "0.00" or "#,##0". The separators and
 * signs come from the provider's FormatSymbols (invariant when the provider has none).
 */
public final class NumberFormatting {

    private NumberFormatting() {
    }

    /**
     * A FormatSymbols provider is used as is, and a ValueProvider is looked up. Anything else,
     * including null, falls back to the invariant symbols.
     */
    private static FormatSymbols symbols(Object provider) {
        if (provider instanceof FormatSymbols) {
            return (FormatSymbols) provider;
        }
        if (provider instanceof ValueProvider) {
            return FormatSymbols.getInstance((ValueProvider) provider);
        }
        return FormatSymbols.getInvariant();
    }

    public static String formatByte(String format, byte value, Object provider) {
        // Masking with 0xFF reads the byte as unsigned, so (byte) -1 becomes 255 and never takes
        // the negative paths.
        return formatInteger(format, BigInteger.valueOf(value & 0xFF), 8, symbols(provider));
    }

    public static String format(String format, short value, Object provider) {
        return formatInteger(format, BigInteger.valueOf(value), 16, symbols(provider));
    }

    public static String formatInt(String format, int value, Object provider) {
        return formatInteger(format, BigInteger.valueOf(value), 32, symbols(provider));
    }

    /** A code point or other int value, formatted as formatInt does. */
    public static String formatNumber(String format, int value, Object provider) {
        return formatInt(format, value, provider);
    }

    public static String formatLong(String format, long value, Object provider) {
        return formatInteger(format, BigInteger.valueOf(value), 64, symbols(provider));
    }

    /** An unsigned 64-bit value (the low 64 bits of value.longValue(), read as unsigned). */
    public static String formatComponents(String format, Number value, Object provider) {
        // Long.toUnsignedString reads the sign bit as a value bit: -1L becomes
        // 18446744073709551615.
        return formatInteger(format, new BigInteger(Long.toUnsignedString(value.longValue())), 64, symbols(provider));
    }

    public static String format(String format, float value, Object provider) {
        // The shortest decimal text from Float.toString is used, not the float's exact binary
        // value, so 0.1f formats as 0.1 rather than 0.100000001490116….
        return formatReal(format, value, Float.toString(value), symbols(provider));
    }

    public static String formatDouble(String format, double value, Object provider) {
        return formatReal(format, value, Double.toString(value), symbols(provider));
    }

    /** Formats a boxed number of any of the runtime's numeric kinds. */
    public static String formatNumber(Object value, String format, Object provider) {
        if (value instanceof Byte) {
            return formatByte(format, (Byte) value, provider);
        } else if (value instanceof Short) {
            return format(format, (Short) value, provider);
        } else if (value instanceof Integer) {
            return formatInt(format, (Integer) value, provider);
        } else if (value instanceof Long) {
            return formatLong(format, (Long) value, provider);
        } else if (value instanceof Float) {
            return format(format, (Float) value, provider);
        } else if (value instanceof Number) {
            // Any other Number, such as a BigDecimal, goes through doubleValue() and can lose
            // precision past a double's range or digits.
            return formatDouble(format, ((Number) value).doubleValue(), provider);
        }
        // A value that is not a Number is returned as its String.valueOf text, and the format is
        // ignored.
        return String.valueOf(value);
    }

    /**
     * Returns the standard format letter, or 0 when the format is a custom pattern. A standard
     * format is one letter followed by at most two digits, so "N2" gives 'N', while "N123", "0.00"
     * and "N2x" give 0.
     */
    private static char kind(String format) {
        if (format == null || format.isEmpty()) {
            return 'G';
        }
        char c = format.charAt(0);
        if (!Character.isLetter(c)) {
            return 0;
        }
        for (int i = 1; i < format.length(); i++) {
            if (!Character.isDigit(format.charAt(i))) {
                return 0;
            }
        }
        return format.length() > 3 ? 0 : c;
    }

    private static int precision(String format, int fallback) {
        // This is only reached for formats that kind() accepted, so the tail after the letter
        // holds at most two digits and parseInt cannot fail. "X" with no digits uses the fallback.
        return format == null || format.length() < 2 ? fallback : Integer.parseInt(format.substring(1));
    }

    private static String formatInteger(String format, BigInteger value, int bits, FormatSymbols fs) {
        char k = kind(format);
        String neg = fs.getNegativeSign();
        switch (k) {
            case 'G': case 'g': case 'R': case 'r': case 'D': case 'd': {
                // Only D pads with zeros; G and R ignore any precision for integers.
                int width = (k == 'D' || k == 'd') ? precision(format, 0) : 0;
                String digits = value.abs().toString();
                while (digits.length() < width) {
                    digits = "0" + digits;
                }
                // The sign goes in front of the zero padding, so -42 with "D5" gives "-00042".
                return value.signum() < 0 ? neg + digits : digits;
            }
            case 'X': case 'x': {
                // A negative value is shown as its two's complement in the given width. For
                // example, int -1 becomes 2^32 - 1 and prints as "ffffffff".
                BigInteger unsigned = value.signum() < 0 ? value.add(BigInteger.ONE.shiftLeft(bits)) : value;
                String hex = unsigned.toString(16);
                hex = k == 'X' ? hex.toUpperCase() : hex;
                int width = precision(format, 0);
                StringBuilder b = new StringBuilder();
                // This pads on the left until the digits reach the precision. Longer hex text is
                // never cut.
                for (int i = hex.length(); i < width; i++) {
                    b.append('0');
                }
                return b.append(hex).toString();
            }
            case 0:
                // A custom pattern gets the exact integer as a BigDecimal, so large longs keep
                // every digit.
                return custom(format, new BigDecimal(value), fs);
            default:
                return formatDecimal(k, format, new BigDecimal(value), fs);
        }
    }

    private static String formatReal(String format, double value, String shortest, FormatSymbols fs) {
        if (Double.isNaN(value)) {
            return fs.nanSymbol();
        }
        if (Double.isInfinite(value)) {
            // Negative infinity is the negative sign plus the infinity symbol, not a separate
            // symbol.
            return value > 0 ? fs.infinitySymbol() : fs.getNegativeSign() + fs.infinitySymbol();
        }
        char k = kind(format);
        // The shortest text from toString becomes the BigDecimal, so later rounding works on the
        // decimal digits the user would see.
        BigDecimal exact = new BigDecimal(shortest);
        switch (k) {
            case 'G': case 'g': case 'R': case 'r': {
                int p = (k == 'G' || k == 'g') ? precision(format, 0) : 0;
                // With "G7", for example, the value is rounded to 7 significant digits and 7 is
                // also the limit for switching to scientific notation. Plain G and R keep the
                // shortest digits and switch at 15. The case of the letter picks 'e' or 'E'.
                return general(p > 0 ? exact.round(new MathContext(p, RoundingMode.HALF_EVEN)) : exact, p > 0 ? p : 15, k == 'g' ? "e" : "E", fs);
            }
            case 'D': case 'd': case 'X': case 'x':
                // Digit-padding and hexadecimal formats have no meaning for reals, so they are
                // refused with an exception.
                throw new IllegalArgumentException("Format specifier was invalid.");
            case 0:
                return custom(format, exact, fs);
            default:
                return formatDecimal(k, format, exact, fs);
        }
    }

    /** G: plain digits unless the exponent is below -5 or reaches the precision, then scientific. */
    private static String general(BigDecimal v, int precision, String e, FormatSymbols fs) {
        if (v.signum() == 0) {
            // Zero of either sign prints as "0" without a sign.
            return "0";
        }
        v = v.stripTrailingZeros();
        // This is the power of ten of the leading digit. For 12345.6, the unscaled value is 123456
        // with scale 1 and precision 6, giving 6 - 1 - 1 = 4. For 0.0001 it gives 1 - 4 - 1 = -4.
        int exponent = v.precision() - v.scale() - 1;
        if (exponent < -5 || exponent >= precision) {
            // For 1E+20 with a limit of 15, the exponent is 20, the mantissa is 1, and the result
            // is "1E+20".
            BigDecimal mantissa = v.movePointLeft(exponent).stripTrailingZeros();
            String m = sign(mantissa, fs) + withSeparator(mantissa.abs().toPlainString(), fs);
            String ex = String.valueOf(Math.abs(exponent));
            // The exponent is padded to at least two digits, so 1E-7 prints "1E-07".
            if (ex.length() < 2) {
                ex = "0" + ex;
            }
            return m + e + (exponent < 0 ? fs.getNegativeSign() : fs.getPositiveSign()) + ex;
        }
        return sign(v, fs) + withSeparator(v.abs().toPlainString(), fs);
    }

    private static String sign(BigDecimal v, FormatSymbols fs) {
        return v.signum() < 0 ? fs.getNegativeSign() : "";
    }

    private static String withSeparator(String plain, FormatSymbols fs) {
        return plain.replace(".", fs.decimalSeparator());
    }

    private static String grouped(String integerDigits, String separator) {
        StringBuilder b = new StringBuilder();
        int n = integerDigits.length();
        for (int i = 0; i < n; i++) {
            if (i > 0 && (n - i) % 3 == 0) {
                b.append(separator);
            }
            b.append(integerDigits.charAt(i));
        }
        return b.toString();
    }

    private static String formatDecimal(char k, String format, BigDecimal v, FormatSymbols fs) {
        switch (Character.toUpperCase(k)) {
            case 'F':
            case 'N':
            case 'C':
            case 'P': {
                boolean percent = Character.toUpperCase(k) == 'P';
                BigDecimal x = percent ? v.movePointRight(2) : v;
                int p = precision(format, 2);
                // HALF_EVEN rounds ties to the even digit. With "F1", 0.25 gives 0.2 and 0.35
                // gives 0.4. F, N, C and P default to two decimals.
                BigDecimal r = x.setScale(p, RoundingMode.HALF_EVEN);
                String plain = r.abs().toPlainString();
                int dot = plain.indexOf('.');
                String intPart = dot < 0 ? plain : plain.substring(0, dot);
                String frac = dot < 0 ? "" : plain.substring(dot + 1);
                boolean group = Character.toUpperCase(k) != 'F';
                // F skips grouping. N, C and P group the integer digits by threes from the right,
                // so "N2" of 1234567.891 gives "1,234,567.89" with a comma separator.
                String text = (group ? grouped(intPart, fs.groupSeparator()) : intPart)
                        + (frac.isEmpty() ? "" : fs.decimalSeparator() + frac);
                if (percent) {
                    // P has already moved the point two places, so 0.125 with "P1" becomes 12.5
                    // and then "12.5 %".
                    text = text + " " + fs.getPercentSymbol();
                } else if (Character.toUpperCase(k) == 'C') {
                    text = fs.currencySymbol() + text;
                }
                // The sign is taken from the rounded value, so -0.001 with "F2" rounds to 0.00 and
                // prints "0.00" with no minus sign.
                return (r.signum() < 0 ? fs.getNegativeSign() : "") + text;
            }
            case 'E': {
                int p = precision(format, 6);
                // Zero has no leading digit to find an exponent from. It is built directly, for
                // example "0.00E+000" for "E2", using the format letter's own case.
                if (v.signum() == 0) {
                    StringBuilder z = new StringBuilder("0");
                    if (p > 0) {
                        z.append(fs.decimalSeparator());
                        for (int i = 0; i < p; i++) {
                            z.append('0');
                        }
                    }
                    return z.append(k).append(fs.getPositiveSign()).append("000").toString();
                }
                // This keeps p + 1 significant digits: one before the point and p after it. For
                // 12345 with "E2", it rounds to 1.23E+4.
                BigDecimal r = v.round(new MathContext(p + 1, RoundingMode.HALF_EVEN));
                // For 1.23E+4, the unscaled value is 123 with scale -2, so the exponent is 3 + 2 -
                // 1 = 4. The mantissa becomes 1.23, with its scale forced to p so trailing zeros
                // are kept.
                int exponent = r.precision() - r.scale() - 1;
                BigDecimal mantissa = r.movePointLeft(exponent).setScale(p, RoundingMode.HALF_EVEN);
                String ex = String.valueOf(Math.abs(exponent));
                // E always writes at least three exponent digits with an explicit sign, giving
                // "1.23E+004". This differs from G's two digits.
                while (ex.length() < 3) {
                    ex = "0" + ex;
                }
                return sign(mantissa, fs) + withSeparator(mantissa.abs().toPlainString(), fs) + k
                        + (exponent < 0 ? fs.getNegativeSign() : fs.getPositiveSign()) + ex;
            }
            default:
                throw new IllegalArgumentException("Format specifier was invalid.");
        }
    }

    /** Custom patterns ("0.00", "#,##0", "0.###E+0", sections split by ';'). */
    private static String custom(String format, BigDecimal v, FormatSymbols fs) {
        // DecimalFormatSymbols holds single characters. A provider symbol longer than one
        // character is left at the root-locale default.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(java.util.Locale.ROOT);
        if (fs.decimalSeparator().length() == 1) {
            dfs.setDecimalSeparator(fs.decimalSeparator().charAt(0));
        }
        if (fs.groupSeparator().length() == 1) {
            dfs.setGroupingSeparator(fs.groupSeparator().charAt(0));
        }
        if (fs.getNegativeSign().length() == 1) {
            dfs.setMinusSign(fs.getNegativeSign().charAt(0));
        }
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            // A backslash escapes the next character, which is wrapped in DecimalFormat's
            // single-quote literal quoting. A trailing backslash is copied as is.
            if (c == '\\' && i + 1 < format.length()) {
                pattern.append('\'').append(format.charAt(++i)).append('\'');
            } else if (c == '"') {
                // Double-quoted literal text is changed to DecimalFormat's single-quoted form.
                pattern.append('\'');
            } else if ((c == 'E' || c == 'e') && i + 1 < format.length()
                    && (format.charAt(i + 1) == '+' || format.charAt(i + 1) == '-')) {
                // "E+" and "E-" become a plain 'E', because DecimalFormat has no sign marker after
                // the exponent. Both therefore print a minus only for negative exponents.
                pattern.append('E');
                i++;
            } else {
                pattern.append(c);
            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), dfs);
        // Custom patterns round halves away from zero, unlike the standard formats' HALF_EVEN:
        // 0.125 with "0.00" gives "0.13".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(v);
    }
}
