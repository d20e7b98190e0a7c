package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Key/value pairs kept in the order of the comparer given at construction; keys the comparer
 * finds equal are one key.
 */
public class SortedCollection<TKey, TValue> {
    private final TreeMap<TKey, TValue> map;

    @SuppressWarnings("unchecked")
    public SortedCollection(Comparator comparer) {
        // The comparer decides key equality; a null comparer means the keys' natural ordering.
        map = new TreeMap<TKey, TValue>((Comparator<? super TKey>) comparer);
    }

    public boolean containsKey(TKey key) {
        return map.containsKey(key);
    }

    public TValue get(TKey key) {
        return map.get(key);
    }

    /** Sets the value of the key, adding the key when it is not there. */
    public void put(TKey key, TValue value) {
        // For a key equal to one already there, TreeMap keeps the old key object and replaces only
        // the value.
        map.put(key, value);
    }

    /** Puts this key object in place of an equal key already there (its value starts empty). */
    protected void insertSorted(TKey key) {
        // Removing first is what makes the new key object replace the old one, since put alone
        // would keep the old key.
        map.remove(key);
        map.put(key, null);
    }

    /** The keys in sorted order. */
    public List<TKey> keys() {
        // A copy: changing the list does not change the collection.
        return new ArrayList<TKey>(map.keySet());
    }

    public int size() {
        return map.size();
    }
}
