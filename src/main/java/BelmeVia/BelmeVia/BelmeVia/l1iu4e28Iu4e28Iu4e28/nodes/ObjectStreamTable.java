/*
 * Contract for an object stream: register or remove object numbers, look objects up, and serialize
 * the registered objects into the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;

public interface ObjectStreamTable {
    void writeObjectStream();
    PdfStringObject getObject(long objectId);
    void addObject(PdfStringObject item);
    PdfFieldIterable getObjectIds();
    PdfStringObject getSource();
    void remove(int objectId);
}
