package app.forms.core.internal.system.specialized;

import app.forms.imaging.core.Annotation2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;

import java.util.Iterator;

/**
 * An ordered collection of string keys backed by a list.
 */
@Annotation2
public class StringMap implements IndexedCollection<String>, TypedIterable<String>
{
    
    private ObjectArrayList  list;

    /**
     * Creates an empty map.
     */
    public StringMap()
    {
      list = new ObjectArrayList();
    }

    /**
     * Get an IndexedCollection representation of this object.
     */
    public Object self()
    {
        return this;
    }

    // Copies nothing when the list is empty.
    public void copyTo(ArrayBase array, int index)
    {
        // An empty list returns early, so array and index are not checked in that case.
        if (list.size() == 0)
        {
            return;
        }
        list.copyTo(array, index);
    }
    
    public boolean containsKey(String key)
    {
        // The list is searched directly, so this costs linear time in the number of keys.
        return list.contains(key);
    }
    
    public int indexOfKey(String key)
    {
        // This is the position used by getKeyAt, for keys held in insertion order.
        return list.add(key);
    }

    // Docs inherited from interface.
    public GenericIterator<String> typedIterator()
    {
       return list.typedIterator();
       
    }

    // Docs inherited from interface.
    public Iterator iterator()
    {
        return typedIterator();
    }

    // Docs inherited from interface.
    public int size()
    {
        return list.size();
    }
    
    /**
     * Return the key at the specified position in the list.
     *
     * @param index the position of the key
     * @return the key at the specified position
     */
    public String getKeyAt(int index)
    {
      // The list is untyped, so the cast assumes only strings were stored. Any other element would
      // throw ClassCastException here.
      return (String) list.get(index);
    }
    
}
