/*
 * Contract for a PDF dictionary that is also a PdfObjectSource and a SeekableIterable, with
 * lookup, insert and removal by string key or NamedObject, key and value views, and a read-only
 * flag.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;

public interface PdfDictionary extends PdfObject, PdfObjectSource, SeekableIterable {
    void putItem(String key, PdfObject value);
    PdfObject getItem(String key);
    PdfObject getItemByName(NamedObject name);
    PdfFieldIterable getValues();
    @Override
    PdfContext getContext();
    PdfFieldIterable getKeys();
    ContextProvider getMetadata();
    boolean isReadOnly();
    /**
     * ObjectStream reads the Type, First and N entries through this method.
     */
    PdfObject getValueOf(String key);
    boolean containsKey(String key);
    void putByName(NamedObject name, PdfObject value);
    void remove(String key);
    boolean containsName(NamedObject name);
    void setItem(String key, PdfObject value);
}
