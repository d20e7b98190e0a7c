package app.forms.lib.clr.system.globalization;

import app.forms.common.runtime.interop.system.core.ValueProvider;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The symbols used to write and read numbers in one culture (the .NET NumberFormatInfo):
 * separators, signs, and the words for NaN and infinity.
 */
public class FormatSymbols implements ValueProvider, app.forms.runtime.core.system.Resolver {
    private static final FormatSymbols INVARIANT = new FormatSymbols(".", ",", "-", "+", "NaN", "Infinity", "\u00a4", "%", "E");

    private final String decimalSeparator;
    private final String groupSeparator;
    private final String negativeSign;
    private final String positiveSign;
    private final String nanSymbol;
    private final String infinitySymbol;
    private final String currencySymbol;
    private final String percentSymbol;
    private final String exponentSymbol;
    /** The digits 0 to 9 of the culture's own script; Latin digits unless set from a language. */
    private String[] nativeDigits = digitsOf("");

    public FormatSymbols(String decimalSeparator, String groupSeparator, String negativeSign, String positiveSign,
            String nanSymbol, String infinitySymbol, String currencySymbol, String percentSymbol, String exponentSymbol) {
        this.decimalSeparator = decimalSeparator;
        this.groupSeparator = groupSeparator;
        this.negativeSign = negativeSign;
        this.positiveSign = positiveSign;
        this.nanSymbol = nanSymbol;
        this.infinitySymbol = infinitySymbol;
        this.currencySymbol = currencySymbol;
        this.percentSymbol = percentSymbol;
        this.exponentSymbol = exponentSymbol;
    }

    /** The symbols of a Java locale. */
    public static FormatSymbols forLocale(Locale locale) {
        DecimalFormatSymbols s = DecimalFormatSymbols.getInstance(locale);
        // The positive sign is "+" for every locale; separators, minus and percent are single
        // characters.
        FormatSymbols symbols = new FormatSymbols(String.valueOf(s.getDecimalSeparator()), String.valueOf(s.getGroupingSeparator()),
                String.valueOf(s.getMinusSign()), "+", s.getNaN(), s.getInfinity(), s.getCurrencySymbol(),
                String.valueOf(s.getPercent()), s.getExponentSeparator());
        // Digits follow the locale's language only; region and script do not change them.
        symbols.nativeDigits = digitsOf(locale.getLanguage());
        return symbols;
    }

    /**
     * The digits 0 to 9 in the script of the language: Arabic-Indic for ar, Extended Arabic-Indic
     * for fa and ur, Devanagari for hi, mr, ne and sa, Bengali, Gurmukhi, Gujarati, Oriya, Tamil,
     * Telugu, Kannada, Malayalam, Thai, Lao, Tibetan, Myanmar and Khmer for their languages; Latin
     * digits otherwise.
     */
    private static String[] digitsOf(String language) {
        char zero;
        switch (language) {
            case "ar": zero = '\u0660'; break;
            case "fa": case "ur": zero = '\u06F0'; break;
            case "hi": case "mr": case "ne": case "sa": case "kok": zero = '\u0966'; break;
            case "bn": case "as": zero = '\u09E6'; break;
            case "pa": zero = '\u0A66'; break;
            case "gu": zero = '\u0AE6'; break;
            case "or": zero = '\u0B66'; break;
            case "ta": zero = '\u0BE6'; break;
            case "te": zero = '\u0C66'; break;
            case "kn": zero = '\u0CE6'; break;
            case "ml": zero = '\u0D66'; break;
            case "th": zero = '\u0E50'; break;
            case "lo": zero = '\u0ED0'; break;
            case "bo": zero = '\u0F20'; break;
            case "my": zero = '\u1040'; break;
            case "km": zero = '\u17E0'; break;
            default: zero = '0';
        }
        String[] digits = new String[10];
        for (int i = 0; i < 10; i++) {
            digits[i] = String.valueOf((char) (zero + i));
        }
        return digits;
    }

    /** The digits 0 to 9 as the culture writes them; index i holds the digit for i. */
    public String[] getNativeDigits() {
        // A copy, so callers cannot change this object's digits through the array.
        return nativeDigits.clone();
    }

    /** Takes the native digits from the language of the culture with the given LCID. */
    public void setDigitSubstitutionLanguage(int lcid) {
        // Any language not listed in digitsOf, including that of an LCID the table lacks, gives
        // Latin digits.
        this.nativeDigits = digitsOf(CharsetUtil.toLocale(new CharsetUtil(lcid)).getLanguage());
    }

    /** The symbols that do not depend on any culture. */
    public static FormatSymbols getInvariant() {
        return INVARIANT;
    }

    /** The symbols of the current culture (the default Java locale). */
    public static FormatSymbols current() {
        return forLocale(Locale.getDefault());
    }

    /**
     * The symbols a format provider gives: the provider itself when it is a FormatSymbols, what
     * it answers when asked for FormatSymbols, else the current culture's.
     */
    public static FormatSymbols getInstance(ValueProvider provider) {
        if (provider instanceof FormatSymbols) {
            return (FormatSymbols) provider;
        }
        if (provider != null) {
            // Asked with a null type, which the apply of both FormatSymbols and CharsetUtil answer
            // with number symbols.
            Object o = provider.apply(null);
            if (o instanceof FormatSymbols) {
                return (FormatSymbols) o;
            }
        }
        // Each fallback builds fresh symbols from the default locale; nothing is cached.
        return current();
    }

    /**
     * The symbols a Resolver-style format provider gives when asked for them; null when it has
     * none (the caller then uses the current culture's).
     */
    public static FormatSymbols fromResolver(app.forms.runtime.core.system.Resolver resolver) {
        if (resolver == null) {
            return null;
        }
        // Asked with a null type, the request for whatever the resolver gives by default.
        Object o = resolver.resolve(null);
        return o instanceof FormatSymbols ? (FormatSymbols) o : null;
    }

    /** A format provider asked for its number symbols gives itself; asked for anything else, nothing. */
    @Override
    public Object apply(app.forms.common.runtime.interop.system.core.TypeWrapper type) {
        // A null type counts as a request for number symbols.
        return type == null || type == app.forms.core.common.lang.base.types.Conversions.getTypeInfo(FormatSymbols.class) ? this : null;
    }

    /** Asked through the runtime's Resolver for number symbols (or for nothing named), the symbols give themselves. */
    @Override
    public Object resolve(app.forms.runtime.core.system.BasicRasterizer type) {
        return type == null || type == app.forms.runtime.clr.system.reflection.TypeCache.forClass(FormatSymbols.class) ? this : null;
    }

    public String decimalSeparator() {
        return decimalSeparator;
    }

    public String groupSeparator() {
        return groupSeparator;
    }

    /** Another group separator accepted when reading: a plain space where the separator is a no-break space. */
    public String getAltGroupSeparator() {
        // The no-break space (U+00A0) and narrow no-break space (U+202F) also accept a plain
        // space; any other separator is its own alternative.
        return "\u00a0".equals(groupSeparator) || "\u202f".equals(groupSeparator) ? " " : groupSeparator;
    }

    /**
     * Currency separators are the number separators; no separate currency values are kept.
     */
    public String currencyDecimalSeparator() {
        return decimalSeparator;
    }

    public String currencyGroupSeparator() {
        return groupSeparator;
    }

    public String currencySymbol() {
        return currencySymbol;
    }

    public String getNegativeSign() {
        return negativeSign;
    }

    public String getPositiveSign() {
        return positiveSign;
    }

    public String nanSymbol() {
        return nanSymbol;
    }

    public String infinitySymbol() {
        return infinitySymbol;
    }

    public String getPercentSymbol() {
        return percentSymbol;
    }

    public String getExponentSymbol() {
        return exponentSymbol;
    }
}
