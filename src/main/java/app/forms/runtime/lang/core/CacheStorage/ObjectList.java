/*
 * Untyped, index-addressed list contract whose items can be read, added, inserted, replaced and
 * removed by position or by value.
 */
package app.forms.runtime.lang.core.CacheStorage;

public interface ObjectList extends PdfFieldIterable {

    Object getAt(int index);

    boolean isFixedSize();

    int addValue(Object value);

    void removeAt(int index);

    void setAt(int index, Object value);

    void clear();

    boolean contains(Object value);

    void insertAt(int index, Object value);

    void removeValue(Object value);
}
