package app.forms.core.collections;

public interface Bag<T> extends Traversable<T> {

    /**
     * Returns true when the item was added (the List form, so a list can be a Bag too).
     */
    boolean add(Object item);

    /**
     * Items are written into the array starting at the given index.
     */
    void copyToArray(Object[] array, int index);

    void clear();

    int size();

    boolean remove(Object item);

}
