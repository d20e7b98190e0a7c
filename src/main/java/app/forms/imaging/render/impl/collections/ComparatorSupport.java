/*
 * Base for comparators with one shared default instance; getDefaultComparator returns that
 * NaturalOrderComparator, cast to whatever element type the caller needs.
 */
package app.forms.imaging.render.impl.collections;

import app.forms.imaging.core.Annotation2;

import java.util.Comparator;

@Annotation2
public abstract class ComparatorSupport<T> implements Comparator<T>
{
    private static ComparatorSupport defaultComparator = new NaturalOrderComparator<Object>();

    @SuppressWarnings("unchecked")
    public static <T> ComparatorSupport<T> getDefaultComparator()
    {
        return (ComparatorSupport<T>)defaultComparator;
    }
}
