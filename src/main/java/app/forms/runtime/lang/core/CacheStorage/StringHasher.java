package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CharUtils;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.core.net.compat.system.globalization.TextInfo;

@Deprecated
public class StringHasher implements HashProvider {
    private static StringHasher instance = new StringHasher(Asn1Object.Invariant());
    private static Object syncRoot = new Object();
    private TextInfo textInfo;

    public StringHasher(final Asn1Object culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        // For the invariant culture textInfo stays null and the invariant lower-casing path below
        // is used.
        if (!isSameCulture(culture, Asn1Object.Invariant())) {
            this.textInfo = culture.getTextInfo();
        }
    }

    private static boolean isSameCulture(final Asn1Object asn1Object, final Asn1Object asn1Object2) {
        return asn1Object.getCultureId() == asn1Object2.getCultureId();
    }

    public static StringHasher getInstance() {
        return StringHasher.instance;
    }

    private static boolean isCultureOf(final TextInfo textInfo, final Asn1Object culture) {
        return textInfo.getCultureId() == culture.getCultureId();
    }

    @Override
    public int getHashCode(final Object o) {
        if (o == null) {
            throw new ArgumentNullException("obj");
        }
        final String s = (o instanceof String) ? ((String) o) : null;
        if (s == null) {
            return o.hashCode();
        }
        // Culture path: normalizes the whole string, then hashes it with the multiplier 31 and int
        // overflow wrapping.
        if (this.textInfo != null && !isCultureOf(this.textInfo, Asn1Object.Invariant())) {
            final String normalize = this.textInfo.normalize(s);
            int n = 0;
            for (int i = 0; i < normalize.length(); ++i) {
                n = n * 31 + normalize.charAt(i);
            }
            return n;
        }
        int n2 = 0;
        for (int j = 0; j < s.length(); ++j) {
            // Folds each char to invariant lower case before hashing, so strings that differ only
            // in case hash alike.
            n2 = n2 * 31 + CharUtils.toLowerCulture(s.charAt(j), Asn1Object.Invariant());
        }
        return n2;
    }
}
