/*
 * Computes case-insensitive hash codes for strings and plain hashCode for other objects. The
 * constructor keeps the culture's TextInfo only when its LCID differs from the invariant
 * culture's. getHashCode then lowercases the whole string through that TextInfo, or otherwise
 * lowercases each char with the invariant culture, and folds the chars with a multiplier of 31.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.TextInfo;

@Deprecated
public class StringHasher implements HashProvider {
    /**
     * Built for the invariant culture, so its textInfo stays null and it always takes the per-char
     * invariant path.
     */
    private static StringHasher instance = new StringHasher(CharsetUtil.getInvariantCulture());
    private static Object syncRoot = new Object();
    private TextInfo textInfo;

    public StringHasher(final CharsetUtil culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        if (!isSameCulture(culture, CharsetUtil.getInvariantCulture())) {
            this.textInfo = culture.getTextInfo();
        }
    }

    private static boolean isSameCulture(final CharsetUtil asn1Object, final CharsetUtil asn1Object2) {
        return asn1Object.getLcid() == asn1Object2.getLcid();
    }

    public static StringHasher getInstance() {
        return StringHasher.instance;
    }

    private static boolean isCultureOf(final TextInfo textInfo, final CharsetUtil culture) {
        return textInfo.getDataId() == culture.getLcid();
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
        if (this.textInfo != null && !isCultureOf(this.textInfo, CharsetUtil.getInvariantCulture())) {
            final String normalize = this.textInfo.toLowerString(s);
            int n = 0;
            for (int i = 0; i < normalize.length(); ++i) {
                // Int arithmetic wraps silently on long strings.
                n = n * 31 + normalize.charAt(i);
            }
            return n;
        }
        int n2 = 0;
        for (int j = 0; j < s.length(); ++j) {
            // If invariant lowering yields 'a' and 'b', both "Ab" and "aB" fold to 97 * 31 + 98 =
            // 3105.
            n2 = n2 * 31 + CharsetUtil.getInvariantCulture().getTextInfo().toLowerChar(s.charAt(j));
        }
        return n2;
    }
}
