/*
 * Hashing and equality strategy for the Hasher interface. It deals with null in one place: null
 * hashes to 0, and equality checks identity first. Subclasses then define hashing and comparison
 * for non-null values, and the nested final subclass simply uses the objects' own hashCode and
 * equals.
 */
package app.forms.imaging.render.impl.collections;

import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Hasher;

@Annotation2
public abstract class AbstractEquivalence<T> implements Hasher<T>
{
    private static AbstractEquivalence defaultEquivalence = new EqualsEquivalence<Object>();

    @Override
    public abstract int hashKey(Object a);

    @Override
    public int hashValue(Object a)
    {
        // Null hashes to 0 without calling hashKey, so subclasses need not handle null on this
        // path.
        if (a == null)
            return 0;
        else
            return hashKey(a);
    }

    @Override
    public boolean keysEqual(Object a, Object b)
    {
        // Identity comes first, so two nulls are equal; after that a single null is unequal, so
        // equalsNonNull only sees two non-null arguments.
        if (a == b)
            return true;
        else if (a == null || b == null)
            return false;
        else
            return equalsNonNull(a, b);
    }

    /** Same answer as keysEqual: Hasher's second equality entry point. */
    @Override
    public boolean keysMatch(Object a, Object b)
    {
        return keysEqual(a, b);
    }

    public abstract boolean equalsNonNull(Object a, Object b);

    @Annotation2
    public static final class EqualsEquivalence<T> extends AbstractEquivalence<T>
    {
        @Override
        public final int hashKey(Object a)
        {
            if (a == null)
                return 0;
            else
                return a.hashCode();
        }

        @Override
        public final boolean equalsNonNull(Object a, Object b)
        {
            if (a == null)
                return b == null;
            else
                return a.equals(b);
        }
    }
}
