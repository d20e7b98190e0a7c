/*
 * Base for string comparers that serve both as a hasher and as a Comparator. Subclasses supply
 * hashString and compareStrings. hashValue and keysEqual route String arguments to them and fall
 * back to hashCode and equals otherwise. Four shared instances are built once. Two are
 * invariant-culture StringEquivalence objects with flags true and false. The other two are
 * StringComparator objects, and getDefault returns the true one.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.collections.Hasher;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.util.Comparator;

public abstract class StringCollator implements Hasher<String>, Comparator<String> {

    private static StringCollator caseSensitive = new StringEquivalence(CharsetUtil.getInvariantCulture(), true);
    private static StringCollator caseInsensitive = new StringEquivalence(CharsetUtil.getInvariantCulture(), false);
    private static StringCollator naturalOrder = new StringComparator(true);
    private static StringCollator reverseOrder = new StringComparator(false);

    protected StringCollator() {

    }

    public static StringCollator createNew() {
        return new StringEquivalence(CharsetUtil.getCurrentCulture(), true);
    }

    public static StringCollator getDefault() {
        return naturalOrder;
    }

    public abstract int hashString(String s);

    public abstract boolean compareStrings(String x, String y);

    @Override
    public int hashValue(Object obj) {
        // Null is rejected here, while keysEqual accepts null.
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }
        final String str = Conversions.castNullable(obj, String.class);
        if (str != null) {
            return hashString(str);
        }
        return obj.hashCode();
    }

    @Override
    public boolean keysEqual(Object x, Object y) {
        // The same reference, including two nulls, counts as equal before any type check. A String
        // paired with a non-String falls through to x.equals(y).
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        final String str = Conversions.castNullable(x, String.class);
        if (str != null) {
            final String str2 = Conversions.castNullable(y, String.class);
            if (str2 != null) {
                return compareStrings(str, str2);
            }
        }
        return x.equals(y);
    }
    
}
