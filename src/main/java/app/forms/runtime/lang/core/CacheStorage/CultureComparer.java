/*
 * Comparator that orders strings through a culture's CompareInfo and other values through
 * Comparable, with shared instances for the invariant and current cultures. Null sorts before any
 * non-null value, and identical references compare equal.
 */
package app.forms.runtime.lang.core.CacheStorage;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.CompareInfo;

import java.util.Comparator;

public final class CultureComparer implements Comparator {

    /**
     * Stores the CompareInfo associated with the current comparer.
     */
    private CompareInfo compareInfo;
    /**
     * Both are built once when the class loads, so CURRENT keeps the compare rules of the culture
     * current at that moment.
     */
    public static final CultureComparer INVARIANT = new CultureComparer(CharsetUtil.getInvariantCulture());
    public static final CultureComparer CURRENT = new CultureComparer(CharsetUtil.getCurrentCulture());

    /**
     * Constructs a CultureComparer for the specified CultureInfo.
     */
    public CultureComparer(CharsetUtil ci) {
        if (ci == null) throw new ArgumentNullException("culture");

        this.compareInfo = ci.getCompareInfo();
    }

    @Override
    public final int compare(Object x, Object y) {
        // If references are the same, take the easy way out
        if (x == y) return 0;

        // Reached only when x and y differ, so one null means the other is non-null.
        if (x == null) return -1;

        if (y == null) return 1;

        CompareInfo ci = compareInfo;

        if (ci != null && x instanceof String && y instanceof String)
            return ci.compare((String) x, (String) y);

        try {

            // x is tried first and y only when x is not Comparable; a ClassCastException from
            // either call becomes ArgumentOutOfRangeException.
            if (x instanceof Comparable)
                return ((Comparable) x).compareTo(y);
            if (y instanceof Comparable)
                return ((Comparable) y).compareTo(x);
        }
        catch (ClassCastException e) {
            throw new ArgumentOutOfRangeException("value A is not of the same type as B");
        }

        // Reached only when neither value is Comparable.
        throw new ArgumentOutOfRangeException("At least one object must implement Comparable.");
    }
}
