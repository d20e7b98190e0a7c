package app.runtime.lib.dotnet.system.core.globalization;

/**
 * One culture as CultureData reads it from its resource: name (e.g. "en-US"), LCID, whether it
 * is neutral (language only), and its date/time and number formats. A new instance holds empty
 * formats for the reader to fill.
 */
public class CultureInfo {
    public String name;
    public int lcid;
    public boolean isNeutralCulture;
    /**
     * Each instance starts with its own format objects, so two cultures do not share them.
     */
    public DateTimeFormatInfo dateTimeFormat = new DateTimeFormatInfo();
    public NumberFormatInfo numberFormat = new NumberFormatInfo();
}
