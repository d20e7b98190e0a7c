package app.forms.core.net.compat.system.globalization;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.system.Resolver;

import java.util.Locale;

/**
 * A culture of this globalization package (name, LCID, compare info) and a format provider that
 * gives the culture's number symbols. Its names and casing rules are those of the CharsetUtil
 * culture of the same name. The library reads and writes its own formats (PDF numbers, font
 * programs, ASN.1 times) with the invariant culture: getFormat, defaultValue, getInstance,
 * getLocale and getProvider all return it.
 */
public class Asn1Object implements Resolver {
    /**
     * This is one shared instance: all five accessors below return it, so they also share its
     * lazily built CompareInfo.
     */
    private static final Asn1Object INVARIANT = new Asn1Object(CharsetUtil.getInvariantCulture());

    private final CharsetUtil culture;
    private CompareInfo compareInfo;

    public Asn1Object(String name) {
        this.culture = new CharsetUtil(name);
    }

    private Asn1Object(CharsetUtil culture) {
        this.culture = culture;
    }

    public static Asn1Object getFormat() {
        return INVARIANT;
    }

    public static Asn1Object defaultValue() {
        return INVARIANT;
    }

    public static Asn1Object getInstance() {
        return INVARIANT;
    }

    public static Asn1Object getLocale() {
        return INVARIANT;
    }

    public static Asn1Object getProvider() {
        return INVARIANT;
    }

    /** The culture of the running thread (the default locale), whose rules sort strings. */
    public static Asn1Object getComparator() {
        // This makes a new instance on every call, so the culture follows the default locale at
        // call time and the CompareInfo is not shared.
        return new Asn1Object(CharsetUtil.getCurrentCulture());
    }

    /** The casing rules of the current culture. */
    public static CharsetUtil getCulture() {
        return CharsetUtil.getCurrentCulture();
    }

    /** The casing rules of the invariant culture. */
    public static CharsetUtil invariant() {
        return CharsetUtil.getInvariantCulture();
    }

    public static Locale toLocale(Asn1Object culture) {
        return CharsetUtil.toLocale(culture == null ? null : culture.culture);
    }

    public String getName() {
        return culture.getName();
    }

    public int getLcid() {
        return culture.getLcid();
    }

    /** The culture identifier; 127 is the invariant culture. */
    public int getId() {
        return culture.getId();
    }

    /**
     * The culture's date and time names and patterns. This package holds no per-culture date data,
     * so every culture gives the invariant set (DateSymbols' default instance), the one the
     * library's own formats are read and written with.
     */
    public DateSymbols getDateSymbols() {
        return DateSymbols.getDefaultInstance();
    }

    /**
     * It is synchronized so that concurrent first calls on one instance build only a single
     * CompareInfo.
     */
    public synchronized CompareInfo getCompareInfo() {
        if (compareInfo == null) {
            compareInfo = new CompareInfo(this);
        }
        return compareInfo;
    }

    /** The number symbols for an untyped request or one for FormatSymbols; null for any other. */
    @Override
    public Object resolve(BasicRasterizer type) {
        // A null type counts as an untyped request; FormatSymbols or any subtype of it also gets
        // the symbols.
        if (type != null && !FormatSymbols.class.isAssignableFrom(type.getJavaClass())) {
            return null;
        }
        return culture.getFormatSymbols();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash depend only on the culture; the cached CompareInfo is not compared.
        return other instanceof Asn1Object && culture.equals(((Asn1Object) other).culture);
    }

    @Override
    public int hashCode() {
        return culture.hashCode();
    }

    @Override
    public String toString() {
        return culture.getName();
    }
}
