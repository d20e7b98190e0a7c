/*
 * Wraps an engine object made from the constructor's integer and exposes the catalog, page array
 * and metadata kept in its registry. The constructor fills the metadata, builds the page array,
 * then registers this instance in the catalog context and creates a usage counter for it. The page
 * array and the metadata wrapper are built on first use and cached in fields; building the
 * metadata first adds an empty info dictionary to the registry when it has none. Saving unloads
 * the catalog's fonts, drops the trailer's Encrypt entry when the writer is not encrypting, then
 * hands the stream to the engine.
 */
package engine.document;

import pdf.catalog.PageTarget;
import pdf.catalog.PdfArray;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.engine.fonts.FontCache2;
import app.forms.runtime.core.system.DateTime;
import app.forms.core.internal.platform.system.io.AbstractStream;

public class PdfDocument implements DocumentHandle {
    /**
     * Built by the first getPages call and reused afterwards; nothing in this class resets it.
     */
    private pdf.catalog.FormField pagesCache = null;
    private pdf.core.document.CacheService engine = null;
    private DocumentMetadata info = null;
    /**
     * Stays null until initialize runs at the end of the constructor; getEditor returns it.
     */
    private app.pdf.engine.model.xref.ResourceUsageCounter listener = null;

    /**
     * The engine must be assigned first, because getInfo and getPages both read it. getItemAt(1)
     * forces the page cache to build before initialize runs.
     */
    public PdfDocument(int number, String author, String subject, String title) {
        engine = app.forms.pdf.engine.factory.PdfObjectFactory.createIntegerRef(number);
        getInfo().setAuthor(author);
        getInfo().setCreationDate(DateTime.now().toLocal());
        // Each date takes its own DateTime.now() call, so the creation and modification dates can
        // differ by the time between the two calls.
        getInfo().setModificationDate(DateTime.now().toLocal());
        ((PdfDocumentInfo) getInfo()).setProducer("Example Corp.");
        getInfo().setSubject(subject);
        getInfo().setTitle(title);
        getPages().getItemAt(1);
        initialize();
    }

    // Drops the encryption entry from the trailer unless the writer keeps it.
    private void removeEncryption() {
        // Both conditions must hold: an encrypting writer keeps the entry, and a trailer without
        // Encrypt is left as is.
        if (!engine.getDataCache().getWriterContext().isEncrypting() && engine.getDataCache().getTrailer().containsKey("Encrypt"))
        {
            // The xref object is released before the key is removed, because its reference is read
            // through the trailer entry that the next line deletes.
            engine.getDataCache().getXref().releaseObject(engine.getDataCache().getTrailer().getItem("Encrypt").getReference());
            engine.getDataCache().getTrailer().remove("Encrypt");
        }
    }

    private void initialize() {
        // Only the first document to reach a shared catalog context registers itself; a later one
        // leaves the existing attribute in place.
        if (getCatalog().getContext().getAttribute("EngineDocument") == null) {
            getCatalog().getContext().setAttribute("EngineDocument", this);
        }
        listener = new app.pdf.engine.model.xref.ResourceUsageCounter(this);
    }

    @Override
    public void setOptimized(boolean value) {
        engine.getRegistry().setOptimized(value);
    }

    public app.pdf.engine.model.xref.ResourceUsageCounter getEditor() {
        return listener;
    }

    @Override
    public PageTarget getCatalog() {
        return engine.getRegistry().getCatalog();
    }

    @Override
    public boolean isEncrypted() {
        return getEngine().getRegistry().getNullObject() != null;
    }

    @Override
    public void save(AbstractStream stream) {
        // Fonts are unloaded and encryption is removed before the stream is attached, so the
        // written output reflects both changes.
        FontCache2.forContext(getCatalog()).unloadFonts();
        removeEncryption();
        engine.attachListener(stream);
    }

    @Override
    public void dispose() {
        if (engine != null) {
            engine.dispose();
        }
    }

    @Override
    public pdf.core.document.CacheService getEngine() {
        return engine;
    }

    @Override
    public boolean isReady() {
        return engine.getRegistry().isReady();
    }

    @Override
    public PdfArray getPages() {
        // The array is resolved through the reference held by the catalog's "Pages" entry.
        if (pagesCache == null) {
            pagesCache = app.forms.pdf.engine.factory.PdfObjectFactory.createOutlineDictionary(getCatalog().asDictionary().getValueOf("Pages").getReference());
        }
        return pagesCache;
    }

    @Override
    public DocumentMetadata getInfo() {
        if (info == null) {
            // With no info object in the registry, a new dictionary object is created with the
            // xref's next object number and generation 0, and it is stored in the registry so the
            // wrapper built below reads it.
            if (engine.getRegistry().getInfo() == null) {
                PdfObjectSource source = app.forms.core.util.base.Coercions.castOrNull(engine.getDataCache(), PdfObjectSource.class);
                PdfStringObject pdfObject = app.forms.pdf.engine.factory.PdfObjectFactory.createObjectReference(source, engine.getRegistry().getXref().getNextObjectNumber(), 0, app.forms.pdf.engine.factory.PdfObjectFactory.createDictionary(source));
                engine.getRegistry().setInfo(pdfObject);
            }

            info = app.forms.pdf.engine.factory.PdfObjectFactory.createFontFromDescriptor(engine.getRegistry());
        }
        return info;
    }

}
