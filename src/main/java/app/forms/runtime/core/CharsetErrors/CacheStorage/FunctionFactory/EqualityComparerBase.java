/*
 * Abstract equality comparer; its nested default uses equals and hashCode, treating null as equal
 * only to null and hashing null to 0.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

public abstract class EqualityComparerBase<T> implements ItemComparer<T> {

    @Override
    public abstract boolean equal(Object x, Object y);

    public static final class DefaultEqualityComparer<T> extends EqualityComparerBase<T> {
        @Override
        public final int hash(Object obj) {
            if (obj == null) return 0;
            return obj.hashCode();
        }

        @Override
        public final boolean equal(Object x, Object y) {
            // Two nulls are equal; a null x never equals a non-null y.
            if (x == null) return y == null;

            return x.equals(y);
        }
    }
}
