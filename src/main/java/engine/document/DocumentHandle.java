package engine.document;

import pdf.catalog.PageTarget;
import pdf.catalog.PdfArray;
import pdf.core.document.CacheService;
import app.forms.runtime.core.system.Disposable2;
import app.forms.core.internal.platform.system.io.AbstractStream;

// A document backed by the engine, with its page tree and metadata.
public interface DocumentHandle extends Disposable2 {
    /**
     * Passes the flag to the engine registry.
     */
    void setOptimized(boolean optimized);

    PageTarget getCatalog();

    boolean isEncrypted();

    void save(AbstractStream stream);

    CacheService getEngine();

    boolean isReady();

    PdfArray getPages();

    /**
     * Metadata is backed by the document information dictionary.
     */
    DocumentMetadata getInfo();
}
