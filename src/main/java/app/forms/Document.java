package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FileStream;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import engine.document.DocumentHandle;
import engine.document.PdfDocument;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A PDF document: the engine document behind it, its pages, form, attachments, info and metadata.
 * Paragraphs added to pages (getAnnotations) are laid out when pending changes are applied, which
 * saving does first.
 *
 * The statics hold the evaluation limit that the library's collections check: no licence is read
 * anywhere in this library, so every document runs in evaluation mode, where a collection yields
 * at most its first four items. Inside a render scope (appearance building) the limit is lifted.
 */
public class Document implements PdfDestination {

    /** The 1-based position up to which items are kept in evaluation mode. */
    private static final int EVALUATION_LIMIT = 4;

    /** Nesting depth of render scopes, per thread. */
    private static final ThreadLocal<int[]> renderScopes = ThreadLocal.withInitial(() -> new int[1]);

    private DocumentHandle engineDocument;
    private PageCollection pages;
    private PageCopier pageCopier;
    private AcroForm form;
    private EmbeddedFiles embeddedFiles;
    private DocumentInfoMap info;
    private SchemaMap metadata;
    private boolean changed;
    private int revision;
    private boolean disposed;

    /** Creates an empty PDF 1.7 document with blank author, subject and title. */
    public Document() {
        engineDocument = new PdfDocument(7, "", "", "");
        // objects of the engine find the document they belong to through their context
        engineDocument.getCatalog().getContext().setAttribute("Document", this);
    }

    // ---- evaluation limit -------------------------------------------------------------------

    private static boolean isLicensed() {
        return false;
    }

    private static boolean limitApplies() {
        // The depth is per thread, so a render scope lifts the limit only for the thread that
        // opened it.
        return !isLicensed() && renderScopes.get()[0] == 0;
    }

    /**
     * True when the 1-based position lies past what evaluation mode allows. The owner (a document
     * or one of its objects) is accepted for callers; the licence state is global.
     */
    static boolean exceedsLimitFor(Object owner, int position) {
        return limitApplies() && position > EVALUATION_LIMIT;
    }

    /** Throws when the 1-based position lies past what evaluation mode allows. */
    static void ensureWithinLimit(Object owner, int position) {
        if (exceedsLimitFor(owner, position)) {
            throw new IllegalStateException("At most " + EVALUATION_LIMIT
                + " elements of any collection are allowed in evaluation mode.");
        }
    }

    /** Clears every array slot past the evaluation limit. */
    static void trimOperationList(Object owner, ArrayBase array) {
        // The loop starts at index 4, the fifth slot, and stops once the limit no longer applies
        // or the array ends. With a length of 6, slots 4 and 5 are set to null and the first four
        // are kept. The array keeps its length.
        for (int i = EVALUATION_LIMIT; exceedsLimitFor(owner, i + 1) && i < array.getLength(0); i++) {
            array.setValue(null, i);
        }
    }

    /** Removes every list item past the evaluation limit; takes java.util.List or ObjectList. */
    static void trimContentList(Object owner, Object list) {
        // Position 5 is checked once for the whole list. Inside a render scope nothing is removed.
        if (!exceedsLimitFor(owner, EVALUATION_LIMIT + 1)) {
            return;
        }
        if (list instanceof List) {
            List items = (List) list;
            // Removing from the end keeps the first four items in their order.
            while (items.size() > EVALUATION_LIMIT) {
                items.remove(items.size() - 1);
            }
        } else if (list instanceof ObjectList) {
            ObjectList items = (ObjectList) list;
            while (items.size() > EVALUATION_LIMIT) {
                items.removeAt(items.size() - 1);
            }
        }
    }

    /** Removes map entries past the evaluation limit, in the map's iteration order. */
    static void registerFontEntries(Object owner, Map map) {
        int position = 0;
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            it.next();
            // Pre-incrementing makes the first entry position 1, so entries five and later are
            // dropped. Removing through the iterator is what allows removal during iteration.
            // Which entries survive depends on the map's iteration order.
            if (exceedsLimitFor(owner, ++position)) {
                it.remove();
            }
        }
    }

    /** Opens a render scope; scopes nest and must be closed by endRenderScope in a finally. */
    static void beginRenderScope() {
        // The count is kept in a one-element array so it can be incremented in place, without
        // setting the thread-local again.
        renderScopes.get()[0]++;
    }

    static void endRenderScope() {
        int[] depth = renderScopes.get();
        // An end without a matching begin is ignored, so the depth never goes below zero.
        if (depth[0] > 0) {
            depth[0]--;
        }
    }

    // ---- document -------------------------------------------------------------------------

    private void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException("Document");
        }
    }

    /** Page and form resources shared per indirect Resources dictionary, by object number. */
    private final Map<Integer, PageResources> resourcesByObject = new java.util.HashMap<>();

    /** The resources registered for the indirect Resources dictionary, or null. */
    PageResources findResources(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject owner) {
        return resourcesByObject.get(owner.getObjectNumber());
    }

    /** Shares the resources among every page or form whose Resources is the same object. */
    void registerResources(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject owner, PageResources resources) {
        // A later registration for the same object number replaces the earlier one.
        resourcesByObject.put(owner.getObjectNumber(), resources);
    }

    /** The metered licence of this document: none, as no licence is read by this library. */
    app.forms.internal.core.metering.EmptyHolder getActiveContext() {
        return null;
    }

    /** The engine document that holds the objects, page tree and catalog. */
    @Override
    public DocumentHandle getPage() {
        checkNotDisposed();
        return engineDocument;
    }

    /** The pages, 1-based. */
    @Override
    public PageCollection getDestinationType() {
        checkNotDisposed();
        if (pages == null) {
            pages = new PageCollection(this);
        }
        return pages;
    }

    /** The copier shared by every page insertion, so objects copied once are reused. */
    public PageCopier getPages() {
        checkNotDisposed();
        if (pageCopier == null) {
            pageCopier = new PageCopier(Coercions.castOrNull(getPage().getPages(), PdfObjectSource.class));
        }
        return pageCopier;
    }

    /** True when the catalog has a structure tree root, that is, the document is tagged. */
    final boolean hasRootNode() {
        // The catalog is checked first, so a document without a catalog counts as untagged instead
        // of throwing.
        return getPage().getCatalog() != null && getPage().getCatalog().getStructTreeRoot() != null;
    }

    /** The interactive form. */
    @Override
    public AcroForm getNamedTarget() {
        checkNotDisposed();
        if (form == null) {
            form = new AcroForm(this);
        }
        return form;
    }

    /** The embedded files. */
    @Override
    public EmbeddedFiles getTarget() {
        checkNotDisposed();
        if (embeddedFiles == null) {
            embeddedFiles = new EmbeddedFiles(this);
        }
        return embeddedFiles;
    }

    /** The document information dictionary as strings. */
    public DocumentInfoMap getGraphicsContext() {
        checkNotDisposed();
        if (info == null) {
            info = new DocumentInfoMap(this);
        }
        return info;
    }

    /** The XMP metadata of the catalog. */
    public SchemaMap getAcroForm() {
        checkNotDisposed();
        if (metadata == null) {
            metadata = new SchemaMap(getPage().getCatalog().getXmpPacket());
        }
        return metadata;
    }

    /** Passes the compression choice to the engine's writer registry. */
    public void setCompression(boolean value) {
        // This goes through getPage, so it throws once the document is disposed.
        getPage().setOptimized(value);
    }

    /** Marks that pages have paragraphs or boxes not yet laid out. */
    void setChanged(boolean value) {
        changed = value;
    }

    /**
     * Lays out the paragraphs of every page (a page whose content overflows adds pages after it),
     * once per change. Each application counts as one revision.
     */
    public void applyPendingChanges() {
        checkNotDisposed();
        if (!changed) {
            return;
        }
        // Pages added by overflow are appended, so the loop reads the size on every pass.
        for (int i = 1; i <= getDestinationType().size(); i++) {
            // Rendering a page may append overflow pages, which later passes of this loop then lay
            // out.
            getDestinationType().getPage(i).renderAll();
        }
        // The flag is cleared and the revision counted only after every page has rendered. If
        // renderAll throws, both stay as they were and the next call lays the pages out again.
        changed = false;
        revision++;
    }

    public int getRevision() {
        return revision;
    }

    public boolean isValid() {
        // Because of the short-circuit, a disposed document reports false without the engine
        // document being asked.
        return !disposed && engineDocument.isReady();
    }

    /** Applies pending changes and writes the whole document to the stream. */
    public void writeTo(AbstractStream stream) {
        // Layout runs before saving, so paragraphs added to pages are in the written output.
        applyPendingChanges();
        getPage().save(stream);
    }

    /** Writes the document to a file, created or overwritten. */
    public void saveToFile(String fileName) {
        // 2 = create, replacing an existing file
        FileStream stream = new FileStream(fileName, 2);
        try {
            writeTo(stream);
        } finally {
            // The file is closed even when writing throws.
            stream.closeStream();
        }
    }

    /**
     * The canvas is the library's GDI+-like drawing surface (RenderContext; its Java2D form is
     * Graphics2DCanvas). The library holds no reader of a page's content: its scene renderer
     * (engine/render CanvasRenderer) draws scene nodes, and scenes go only to PDF, never back, so
     * a page of this document cannot be drawn.
     */
    public boolean renderPage(app.forms.core.internal.port.system.geometry.RenderContext canvas, int pageIndex,
            boolean reverse, int threshold) {
        throw new UnsupportedOperationException("Rendering pages to a canvas is not supported");
    }

    @Override
    public void dispose() {
        // Calling dispose again does nothing.
        if (disposed) {
            return;
        }
        if (pages != null) {
            pages.dispose();
        }
        engineDocument.dispose();
        pages = null;
        pageCopier = null;
        form = null;
        embeddedFiles = null;
        info = null;
        metadata = null;
        // From here on, every getter that calls checkNotDisposed throws. It throws before a getter
        // could lazily create a new collection in a field that was just cleared.
        disposed = true;
    }
}
