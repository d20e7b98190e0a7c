/*
 * Holds per-document processing state: a FontCache2 document, BatchManager settings, a
 * CacheRegistry and a map of named attributes. Setters only store the reference they are given and
 * validate nothing, so getters return null until the matching setter runs.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.pdf.Font2.CacheMap;
import app.docs.engine.model.schema.BatchManager;
import app.forms.engine.fonts.FontCache2;
import cache.CacheRegistry;

public class DefaultPdfContext implements PdfContext {
    private FontCache2 document;
    private BatchManager settings;
    private CacheRegistry cache;
    private CacheMap<String, Object> attributes = new CacheMap<>();

    @Override
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public void setDocument(FontCache2 type) {
        document = type;
    }

    @Override
    public BatchManager getSettings() {
        return settings;
    }

    @Override
    public CacheRegistry getCache() {
        // The cache is built on the first call and the same instance is returned after that, so
        // callers share one registry.
        if (cache == null) {
            cache = CacheRegistry.newInstance();
        }
        return cache;
    }

    @Override
    public void setSettings(BatchManager settings) {
        this.settings = settings;
    }

    @Override
    public FontCache2 getDocument() {
        return document;
    }
}
