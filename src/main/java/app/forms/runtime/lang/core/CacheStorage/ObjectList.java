package app.forms.runtime.lang.core.CacheStorage;

/**
 * Index-based list of untyped values.
 */
public interface ObjectList extends PdfFieldIterable {

    Object get4(int index);

    boolean isFixedSize();

    /**
     * Returns the index at which the value was stored.
     */
    int add3(Object value);

    void removeAt(int index);

    void set2(int index, Object value);

    void clear();

    boolean contains(Object value);

    void insert2(int index, Object value);

    void remove4(Object value);
}
