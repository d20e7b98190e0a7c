/*
 * Orders objects by culture-aware string comparison and falls back to Comparable for other types.
 * Two shared instances, one for the invariant and one for the current culture, are built when the
 * class loads.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.core.runtime.annotations.TypeMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.CompareInfo;

import java.util.Comparator;

@TypeMarker
public final class CultureComparer implements Comparator {
    public static final CultureComparer invariantComparer;
    public static final CultureComparer currentComparer;
    private CompareInfo compareInfo;

    static {
        invariantComparer = new CultureComparer(CharsetUtil.getInvariantCulture());
        currentComparer = new CultureComparer(CharsetUtil.getCurrentCulture());
    }

    public CultureComparer(final CharsetUtil charsetUtil) {
        if (charsetUtil == null) {
            throw new ArgumentNullException("culture");
        }
        this.compareInfo = charsetUtil.getCompareInfo();
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Equal references, including two nulls, compare equal; otherwise null sorts first.
        if (o == o2) {
            return 0;
        }
        if (o == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        // Two strings follow the culture's rules instead of String.compareTo.
        if (this.compareInfo != null && (o instanceof String) && o2 instanceof String) {
            return this.compareInfo.compare((String) o, (String) o2);
        }
        try {
            if (o instanceof Comparable) {
                return ((Comparable<Object>) o).compareTo(o2);
            }
            // o2's compareTo is used only when o is not Comparable, and its result is returned as
            // is.
            if (o2 instanceof Comparable) {
                return ((Comparable<Object>) o2).compareTo(o);
            }
        } catch (ClassCastException ex) {
            throw new ArgumentException("value A is not of the same type as B");
        }
        throw new ArgumentException("At least one object must implement Comparable.");
    }
}
