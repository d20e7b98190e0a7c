/*
 * Static helpers for arrays and Traversable collections: run an action on each element, count by
 * walking an iterator, take the first element, keep accepted elements in an array typed as
 * narrowly as they allow, and test for any match.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class ArrayUtils 
{
	public static <T> void forEachItem(T[] source, ItemConsumer<T> action)
    {
        // A null action makes the call a no-op without reading source.
        if (action == null) return;
        for (T x: source) 
        		action.acceptItem(x);
    }
	
    public static int countItems(app.forms.core.collections.Traversable source)
    {
        // Counting walks the whole iterator, so cost grows with the collection; null counts as
        // empty.
        if (source == null)
            return 0;
        int result= 0;
        Iterator iterator = source.iterator();
        while (iterator.hasNext())
        {
            iterator.next();
            result++;
        }
        return result;
    }

    public static <TSource> TSource firstOrNull(TSource[] source)
    {
        if (source == null) throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("source");
        // An empty array gives null, the same result as a null first element.
        if (source.length==0)
        {
            return null;
        }
        return source[0];
    }

    public static <T> T[] filter(T[] source, AbstractPixelFilter<T> filter, Class<?> type)
    {
    	app.forms.core.collections.ResizableList<T> list = new app.forms.core.collections.ResizableList<T>();
    	Class<?> commonBaseType = null;
        for (T x:source)
        {
            if (filter.accepts(x))
            {
            		// The element type starts at the first accepted item's class and climbs
            		// superclasses until it covers each later one; an Integer then a Long ends at
            		// Number.
            		if (commonBaseType == null) commonBaseType = x.getClass();
            		while (!commonBaseType.isInstance(x)) commonBaseType = commonBaseType.getSuperclass();
                list.addItem(x);
            }
        }
        // the array takes the common class of the accepted items, or the given type if none matched or that class lies above it
        Class<?> elementType = (commonBaseType != null && (type == null || type.isAssignableFrom(commonBaseType))) ? commonBaseType : type;
        return list.toArray((T[])Array.newInstance(elementType, list.size()));
    }
    
	public static <T> boolean anyMatch(T[] source, AbstractPixelFilter<T> predicate)
    {
        for (T x : source)
        {
            if (predicate.accepts(x))
                return true;
        }
        return false;
    }
}
