/*
 * Plain holder of a culture's number formatting values, with public mutable fields and no
 * behaviour; until a reader sets them, the int fields are 0 and the strings and arrays are null.
 */
package app.runtime.lib.dotnet.system.core.globalization;

/** Number, currency and percent symbols and patterns of a culture, as CultureData reads them. */
public class NumberFormatInfo {
    public int currencyDecimalDigits;
    public String currencyDecimalSeparator;
    public String currencyGroupSeparator;
    public int[] currencyGroupSizes;
    public int currencyNegativePattern;
    public int currencyPositivePattern;
    public String currencySymbol;
    public int numberDecimalDigits;
    public String numberDecimalSeparator;
    public String numberGroupSeparator;
    public int[] numberGroupSizes;
    public int numberNegativePattern;
    public int percentDecimalDigits;
    public String percentDecimalSeparator;
    public String percentGroupSeparator;
    public int[] percentGroupSizes;
    public int percentNegativePattern;
    public int percentPositivePattern;
    public String percentSymbol;
    public String nanSymbol;
    public String negativeInfinitySymbol;
    public String positiveInfinitySymbol;
    /**
     * The signs are shared by numbers, currency and percent alike; there is no per-kind sign.
     */
    public String negativeSign;
    public String positiveSign;
    public String perMilleSymbol;
    /**
     * Assigning an array stores the reference, so a caller who changes that array afterwards
     * changes this object too.
     */
    public String[] nativeDigits;
}
