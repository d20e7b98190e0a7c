/*
 * Models a named culture with its locale id and helper objects for comparison, casing and number
 * symbols. Names map to ids, and ids back to names, through the LCIDS table. Cultures convert to
 * and from java.util.Locale through language tags. The helpers are created on first use under the
 * object's lock and then kept, and equality goes by name alone, ignoring case.
 */
package app.forms.lib.clr.system.globalization;

import app.forms.core.platform.system.runtime.globalization.EncodingSourceBase;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.util.Locale;

/**
 * A culture (the port's CultureInfo): a name such as "en-US", the empty name for the invariant
 * culture, and its locale id. The current culture is the culture of the JVM's default locale.
 */
public class CharsetUtil implements ValueProvider {
    /**
     * Locale ids of the cultures the library names; any other culture reports 0x1000 (custom).
     */
    private static final String[][] LCIDS = {
            {"", "127"}, {"ar", "1"}, {"zh", "4"}, {"cs", "5"}, {"da", "6"}, {"de", "7"}, {"el", "8"},
            {"en", "9"}, {"es", "10"}, {"fi", "11"}, {"fr", "12"}, {"he", "13"}, {"hu", "14"}, {"it", "16"},
            {"ja", "17"}, {"ko", "18"}, {"nl", "19"}, {"pl", "21"}, {"pt", "22"}, {"ru", "25"}, {"sv", "29"},
            {"th", "30"}, {"tr", "31"}, {"az", "44"}, {"hi", "57"}, {"mr", "78"}, {"en-US", "1033"},
            {"en-GB", "2057"}, {"en-IN", "16393"}, {"mr-IN", "1102"}, {"hi-IN", "1081"}, {"de-DE", "1031"},
            {"fr-FR", "1036"}, {"ru-RU", "1049"}, {"ja-JP", "1041"}, {"zh-CN", "2052"}, {"zh-TW", "1028"},
            {"ar-SA", "1025"}, {"tr-TR", "1055"}, {"az-Latn-AZ", "1068"}};

    /** Made after LCIDS, which its constructor reads (static fields initialize in text order). */
    private static final CharsetUtil INVARIANT = new CharsetUtil("");

    private final String name;
    private final int lcid;
    private CompareInfo compareInfo;
    private TextInfo textInfo;
    private FormatSymbols formatSymbols;

    public CharsetUtil(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
        // The first row whose name matches, ignoring case, wins, but the name is kept as given:
        // "EN-us" gets LCID 1033 and getName still returns "EN-us".
        int id = 0x1000;
        for (String[] row : LCIDS) {
            if (row[0].equalsIgnoreCase(name)) {
                id = Integer.parseInt(row[1]);
                break;
            }
        }
        this.lcid = id;
    }

    /**
     * The culture with the given LCID, looked up in the table above; an LCID that is not there
     * gives a culture with the invariant (empty) name that keeps the LCID.
     */
    public CharsetUtil(int lcid) {
        String found = "";
        // The reverse lookup takes the first row with the id: 1033 gives "en-US", 127 gives the
        // invariant "", and 5000 gives "" while keeping LCID 5000.
        for (String[] row : LCIDS) {
            if (Integer.parseInt(row[1]) == lcid) {
                found = row[0];
                break;
            }
        }
        this.name = found;
        this.lcid = lcid;
    }

    public static CharsetUtil getInvariantCulture() {
        return INVARIANT;
    }

    public static CharsetUtil getCurrentCulture() {
        // A new culture is built on every call, so helpers cached on one result are not seen by
        // the next; a default locale equal to Locale.ROOT gives the shared invariant culture.
        return fromLocale(Locale.getDefault());
    }

    public static CharsetUtil fromLocale(Locale locale) {
        if (locale == null || locale.equals(Locale.ROOT)) {
            return INVARIANT;
        }
        // The language tag becomes the name, so Locale.US gives "en-US" with LCID 1033.
        return new CharsetUtil(locale.toLanguageTag());
    }

    public static Locale toLocale(CharsetUtil culture) {
        // Null and the empty name map to Locale.ROOT, and any other name is parsed as a language
        // tag, so fromLocale followed by toLocale gives back a locale with the same tag.
        if (culture == null || culture.name.isEmpty()) {
            return Locale.ROOT;
        }
        return Locale.forLanguageTag(culture.name);
    }

    public String getName() {
        return name;
    }

    public int getLcid() {
        return lcid;
    }

    public int getId() {
        return lcid;
    }

    /**
     * The culture's string comparison rules, made on first use.
     */
    public synchronized CompareInfo getCompareInfo() {
        if (compareInfo == null) {
            compareInfo = new CompareInfo(this);
        }
        return compareInfo;
    }

    /**
     * As a format provider the culture gives its number symbols: to a request for FormatSymbols
     * (or an untyped one, null) the symbols of its locale, to any other request null.
     */
    @Override
    public Object apply(TypeWrapper type) {
        // A null request type, or one that FormatSymbols can be assigned to, such as FormatSymbols
        // itself or a supertype of it, gets the symbols.
        if (type != null && !type.isAssignableFrom(Conversions.getTypeInfo(FormatSymbols.class))) {
            return null;
        }
        return getFormatSymbols();
    }

    /**
     * The number symbols of this culture: the invariant ones, or those of its locale, made on first
     * use and kept, so changes to them (such as the digit language) stay with the culture.
     */
    public synchronized FormatSymbols getFormatSymbols() {
        // The invariant culture returns the shared invariant symbols on every call and never
        // caches a copy of its own.
        if (this == INVARIANT) {
            return FormatSymbols.getInvariant();
        }
        if (formatSymbols == null) {
            formatSymbols = FormatSymbols.forLocale(toLocale(this));
        }
        return formatSymbols;
    }

    /**
     * The culture's date and time formats (the port's DateTimeFormatInfo), as
     * EncodingSourceBase.getInstance gives them for this culture.
     */
    public EncodingSourceBase getDateTimeProfile() {
        return EncodingSourceBase.getInstance(this);
    }

    /**
     * The culture's casing rules, made on first use. Its data holds the ANSI, OEM, Mac and EBCDIC
     * code pages of Western European text (1252, 437, 10000, 37) and ',' as list separator.
     */
    public synchronized TextInfo getTextInfo() {
        if (textInfo == null) {
            textInfo = new TextInfo(this, lcid, new TextInfo.TextInfoData(1252, 437, 10000, 37, ','));
        }
        return textInfo;
    }

    /**
     * A neutral culture names a language only ("en"), not a country or region ("en-US").
     */
    public boolean isNeutral() {
        // "en" is neutral, while "en-US" and the invariant "" are not.
        return !name.isEmpty() && name.indexOf('-') < 0;
    }

    @Override
    public boolean equals(Object other) {
        // Only names are compared, so cultures with different LCIDs but the same name are equal,
        // such as new CharsetUtil(5000) and the invariant culture.
        return other instanceof CharsetUtil && ((CharsetUtil) other).name.equalsIgnoreCase(name);
    }

    @Override
    public int hashCode() {
        // Lower-casing in the root locale gives names that match ignoring case the same hash, as
        // equals requires.
        return name.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
