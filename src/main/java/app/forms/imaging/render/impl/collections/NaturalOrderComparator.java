/*
 * Default comparator that hands every comparison to CultureComparer's invariant comparer. All
 * instances are equal and share a hash taken from the class name, so any instance can stand in for
 * another.
 */
package app.forms.imaging.render.impl.collections;

import lib.runtime.core.internal.compat.system.collections.CultureComparer;

final class NaturalOrderComparator<T> extends ComparatorSupport<T>
{
    @Override
    public final int compare(Object value1, Object value2)
    {
        return CultureComparer.invariantComparer.compare(value1,
                value2);
    }

    @Override
    public final boolean equals(Object other)
    {
        return other instanceof NaturalOrderComparator;
    }

    @Override
    public final int hashCode()
    {
        return NaturalOrderComparator.class.getName().hashCode();
    }
}
