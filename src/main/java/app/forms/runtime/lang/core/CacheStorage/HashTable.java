/*
 * Declares get6, contains, put2 and a cursor returning DictionaryEntry.
 */
package app.forms.runtime.lang.core.CacheStorage;

public interface HashTable extends PdfFieldIterable {
    Object get6(Object p0);

    boolean contains(Object p0);

    DictionaryEntry cursor();

    void put2(Object p0, Object p1);
}
