/*
 * A Bag with positional access: get, set, insert, remove and find by index.
 */
package app.forms.core.collections;

public interface IndexedList<T> extends Bag<T>
{

    Object getAt(int index);

    void removeAt(int index);

    void setItem(int index, Object item);

    int indexOf(Object item);

    void insert(int index, Object item);
}
