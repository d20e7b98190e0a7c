/*
 * Contract for shared processing state: named attributes, a document, settings and a cache;
 * DefaultPdfContext implements it.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.docs.engine.model.schema.BatchManager;
import app.forms.engine.fonts.FontCache2;
import cache.CacheRegistry;

public interface PdfContext {
    Object getAttribute(String name);
    void setAttribute(String name, Object value);
    void setDocument(FontCache2 document);
    BatchManager getSettings();
    CacheRegistry getCache();
    void setSettings(BatchManager settings);
    FontCache2 getDocument();
}
