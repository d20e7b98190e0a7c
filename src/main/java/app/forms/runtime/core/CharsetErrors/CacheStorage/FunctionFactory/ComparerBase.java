package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.util.Comparator;

public abstract class ComparerBase<T> implements Comparator<T> {

    private static ComparerBase DEFAULT = new DefaultComparer();

    public static <T> ComparerBase<T> getDefault() {
        return DEFAULT;
    }

    /**
     * Nulls sort first, with two nulls equal.
     */
    final static class DefaultComparer<T> extends ComparerBase<T> {

        @Override
        public final int compare(Object x, Object y) {
            if (x == null) {
                // If x and y are both null, then they are equal. If x is null and y is not null, the x is less than y.
                return (y == null) ? 0 : -1;
            } else if (y == null) return 1;


            // Two strings use the invariant culture with options 0, so the result does not depend
            // on the current culture.
            if (x instanceof String && y instanceof String) {
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions((String) x, (String) y, 0L);
            }

            // Only x must be Comparable; if it is not, the comparison throws even when y is
            // Comparable.
            if (!(x instanceof Comparable)) {
                throw new ArgumentOutOfRangeException("Neither 'x' nor 'y' implement Comparable");
            }

            return ((Comparable) x).compareTo(y);
        }

    }
}
