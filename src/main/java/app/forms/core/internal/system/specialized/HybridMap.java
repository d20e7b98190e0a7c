package app.forms.core.internal.system.specialized;

import app.forms.imaging.core.Annotation2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.CultureHashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.CultureComparer2;
import lib.runtime.core.internal.compat.system.collections.Collation;
import lib.runtime.core.internal.compat.system.collections.DictionaryIterator;

import java.util.Iterator;

/**
 * This class implements a mutable variant of the <code>Map</code> interface.
 * It initially starts out as a <code>ListDictionary</code> and converts to a 
 * <code>Hashtable</code> when the collection size gets large enough.
 */
@Annotation2
public class HybridMap implements IndexedCollection, Collation
{
    /**
     * Indicate whether or not this dictionary is using culture.
     */
    private boolean useCulture;
    
    /**
     * The <code>ListDictionary</code> instance.  This variable will be set to 
     * null once the collection grows beyond 10 elements.
     */
    private ListDictionary listMap;
    
    /**
     * The <code>Hashtable</code> instance.  If the kind of initial expected 
     * initial size indicates that a hash table is needed immediately, then 
     * only this instance variable will be set, and {@link #listMap} will be 
     * null from the beginning.  Otherwise, it will be initially null, then 
     * instantiated once the size of {@link #listMap} grows beyond 10.
     */
    private Hashtable2 hashMap;

    /**
     * Initialize a dictionary with the default size, without the culture 
     * comparer and hash code provider.
     */
    public HybridMap()
    {
        this(0, false);
    }

    /**
     * Initialize a dictionary.
     *
     * @param size an initial size hint for the dictionary.  This will only be 
     * used if the size exceeds the maximum threshold for the 
     * <code>ListDictionary</code>, and a hash table needs to be created.
     * @param caseInsensitive true to compare and hash keys with the culture 
     * comparer and hash code provider.
     */
    public HybridMap(int size, boolean caseInsensitive)
    {
        useCulture = caseInsensitive;
        
        CultureComparer2  comparer = caseInsensitive
            ? CultureComparer2.create() : null;
        CultureHashCodeProvider hashCodeProvider = caseInsensitive
            ? CultureHashCodeProvider.getInstance() : null;
        
        // Sizes up to 10 start as a list. Anything larger goes straight to a hash table, so
        // exactly one of listMap and hashMap is ever non-null.
        if (size <= 10)
        {
            listMap = new ListDictionary(comparer);
        }
        else
        {
            hashMap = new Hashtable2(size, hashCodeProvider, comparer);
        }
    }

    /**
     * Return the <code>Collation</code> that is currently in use, either 
     * {@link #listMap} or {@link #hashMap}.
     */
    private Collation current()
    {
        // Relies on exactly one backing map being non-null. convertToHash sets listMap to null, so
        // every later call reaches hashMap.
        Collation coll = listMap;
           
        return coll != null ? coll : hashMap;
    }

    /**
     * Convert the {@link #listMap} to a <code>Hashtable</code> by adding all of 
     * its elements, and discard {@link #listMap}.
     */
    private void convertToHash()
    {
        CultureComparer2 comparer = useCulture
            ? CultureComparer2.create() : null;
        CultureHashCodeProvider hashCodeProvider = useCulture
            ? CultureHashCodeProvider.getInstance() : null;

        // The table must be built from listMap before it is cleared, or it would start empty. The
        // comparer and hash provider are rebuilt from useCulture so keys compare the same way
        // after conversion.
        hashMap = new Hashtable2(listMap, hashCodeProvider, comparer);
        // Clearing bumps the list's version, so enumerators and key views taken before conversion
        // throw InvalidStateException on their next use instead of reading a detached list.
        listMap.clear();
        // Nothing here ever recreates listMap, so removals never convert the map back to a list.
        listMap = null;
    }
    
    /**
     * Get an IndexedCollection representation of this object.
     */
    public Object self()
    {
        return this;
    }

    // Docs inherited from interface.
    public IndexedCollection keys()
    {
        return current().keys();
    }

    // Docs inherited from interface.
    public void copyTo(ArrayBase array, int index)
    {
        current().copyTo(array, index);
    }

    // Docs inherited from interface.
    public void removeKey(Object key)
    {
        current().removeKey(key);
    }
    
    // Docs inherited from interface.
    public Iterator iterator()
    {
        return typedIterator();
    }

    // Docs inherited from interface.
    public void add(Object key, Object value)
    {
        // The insert happens first and the size is checked afterwards, so the 11th distinct key is
        // what triggers conversion. A duplicate-key failure throws before any conversion.
        current().add(key, value);

        if (listMap != null && size() > 10)
        {
            convertToHash();
        }
    }

    // Docs inherited from interface.
    public DictionaryIterator typedIterator()
    {
        return current().typedIterator();
    }

    // Docs inherited from interface.
    public int size()
    {
        return current().size();
    }

    // Docs inherited from interface.
    public boolean contains(Object key)
    {
        return current().contains(key);
    }

    // Docs inherited from interface.
    public void set(Object key, Object value)
    {
        current().set(key, value);

        // This follows the same rule as add. Replacing an existing key leaves the size unchanged,
        // so only a new key can cross the 10 limit.
        if (listMap != null && size() > 10)
        {
            convertToHash();
        }
    }

    // Docs inherited from interface.
    public Object getByKey(Object key)
    {
        return current().getByKey(key);
    }
}
