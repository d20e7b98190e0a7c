/*
 * Wraps a resources dictionary of an AcroForm, a page or a form XObject and serves its XObject and
 * font collections lazily. The three static factories find or create the Resources dictionary.
 * When it is an indirect object they first ask the Document for a PageResources already registered
 * under that reference, and otherwise register the new one, so each indirect dictionary maps to a
 * single instance. Each collection is built on the first call of its getter, guarded by a load
 * flag and its own lock object. The two XObject getters read the same XObject entry.
 */
package app.forms;

import app.pdf.resources.ResourcesView;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.util.base.Coercions;

/// Information about resources object for page or form xobject
public final class PageResources {
    /// Root form
    public static PageResources fromRoot(final AcroForm form) {
        // A form whose AcroForm dictionary has no DR gets a new empty dictionary stored on it.
        final PdfDictionary acroFormDict = form.getDocument().getPage().getCatalog().getAcroFormDict();
        PdfObject dr = acroFormDict.getItem("DR");
        if (dr == null) {
            dr = new BeginPathRecord(Coercions.castOrNull(acroFormDict, PdfObjectSource.class));
            acroFormDict.setItem("DR", dr);
        }
        // A direct DR is never looked up or registered, so every call builds a new PageResources
        // for it.
        if (dr.isReference()) {
            final PageResources pageResources = ((Document) form.getDocument()).findResources(dr.getReference());
            if (pageResources != null) return pageResources;
        }
        final PageResources pageResources = new PageResources(form.document, dr.asDictionary());
        if (dr.isReference()) {
            ((Document) form.getDocument()).registerResources(dr.getReference(), pageResources);
        }
        return pageResources;
    }

    /// Create resources
    public static PageResources create(final PdfDestination document, final ResourcesView resourcesDict) {
        return new PageResources(document, resourcesDict);
    }

    /// Page specific
    static PageResources fromPage(final XForm entry) {
        PdfObject rDict = entry.stream.asStream().getItem("Resources");
        // A form XObject without Resources gets a new dictionary that already holds XObject and
        // Font subdictionaries, so getFont finds a Font key to read.
        if (rDict == null) {
            rDict = new BeginPathRecord(Coercions.castOrNull(entry.stream, PdfObjectSource.class));
            entry.stream.asStream().setItem("Resources", rDict);
            final BeginPathRecord xObject = new BeginPathRecord(Coercions.castOrNull(entry.stream, PdfObjectSource.class));
            final BeginPathRecord newFont = new BeginPathRecord(Coercions.castOrNull(entry.stream, PdfObjectSource.class));
            rDict.asDictionary().setItem("XObject", xObject);
            rDict.asDictionary().setItem("Font", newFont);
        }
        if (rDict.isReference()) {
            // The cache lives on the document; with no document, both lookup and registration are
            // skipped and a new instance is returned.
            if (entry.document != null) {
                final PageResources pageResources = ((Document) entry.document).findResources(rDict.getReference());
                if (pageResources != null) return pageResources;
            }
        }

        final PageResources pageResources = new PageResources(entry.document, rDict.asDictionary());
        // resourceSource records the owning form's operator list; fromEntry stores the page's
        // operators here instead.
        pageResources.resourceSource = entry.getContent();
        if (rDict.isReference()) {
            if (entry.document != null) {
                ((Document) entry.document).registerResources(rDict.getReference(), pageResources);
            }
        }
        return pageResources;
    }

    /// Page specific
    static PageResources fromEntry(final Page entry) {
        // The page's own Resources, else the nearest inherited one; a page with neither gets an
        // empty dictionary stored on it.
        final PdfDictionary rDict = entry.pdPage.getPageAttributes().getResources();
        // An indirect Resources dictionary is shared: one PageResources per reference.
        final PdfStringObject resourceOwner = rDict.getReference();
        if (resourceOwner != null) {
            final PageResources pageResources = ((Document) entry.state).findResources(resourceOwner);
            if (pageResources != null) return pageResources;
        }

        final PageResources pageResources = new PageResources(entry.state, rDict);
        pageResources.resourceSource = entry.getOperators();
        if (resourceOwner != null) {
            ((Document) entry.state).registerResources(resourceOwner, pageResources);
        }
        return pageResources;
    }

    private FormList imageXObjects;
    private SaveStateRecord formXObjects;
    private FontCollection font;
    private PdfStringObject owner;
    /**
     * Each load flag is set before its lock is taken and never reset, so a getter attempts its
     * build at most once per instance, and a skipped or failed build leaves the field null from
     * then on.
     */
    private boolean fontLoaded = false;
    private boolean formXObjectsLoaded = false;
    private boolean xObjectsLoaded = false;
    private Object imageXObjectsLock = new Object();
    private Object fontLock = new Object();
    private Object formXObjectsLock = new Object();

    /**
     * fontDict is built from the dictionary here at once, while the collections wait for their
     * getters.
     */
    private PageResources(final PdfDestination document, final PdfDictionary dictionary) {
        resourceDict = dictionary;
        this.fontDict = PdfObjectFactory.createPatternFromDictionary(dictionary);
        this.document = document;
    }

    /// Xobject
    public final FormList getImageXObjects() {
        if (!xObjectsLoaded) {
            xObjectsLoaded = true;
            synchronized (imageXObjectsLock) {
                // A missing XObject entry is created and stored in the resources dictionary, so
                // calling this getter changes the dictionary even when no XObject is added.
                if (!getResourceDict().containsKey("XObject")) {
                    getResourceDict().setItem("XObject", new BeginPathRecord(Coercions.castOrNull(getResourceDict(), PdfObjectSource.class)));
                }
                if (getResourceDict().containsKey("XObject")) {
                    final PdfDictionary xObjectDict = getResourceDict().getItem("XObject").asDictionary();
                    imageXObjects = new FormList(this, xObjectDict);
                }
            }
        }
        return imageXObjects;
    }

    private PdfDestination document;
    private int dirtyFlag = 0;
    /// Resources dictionary
    PdfDictionary resourceDict = null;
    /// Operators of the owning page or form
    OperatorList resourceSource = null;

    public final PdfDictionary getResourceDict() {
        return resourceDict;
    }

    /// Lazy laoding for fonts
    public final FontCollection getFont() {
        if (!fontLoaded) {
            fontLoaded = true;
            synchronized (fontLock) {
                // Without a Font key getFont returns null. The collection is built from fontDict,
                // the view made in the constructor, not from the Font entry itself.
                if (resourceDict.containsKey("Font")) {
                    try {
                        font = new FontCollection(fontDict);
                    } catch (RuntimeException e) {
                        // the font collection stays null when the fonts can't be read
                    }
                }
            }
        }
        return font;
    }

    void setOwner(final PdfStringObject o) {
        owner = o;
    }

    /// Marks the resources as changed; the argument is ignored
    void markDirty(final boolean onlyFont) {
        this.dirtyFlag = 1;
    }

    public final SaveStateRecord getFormXObjects() {
        if (!formXObjectsLoaded) {
            formXObjectsLoaded = true;
            synchronized (formXObjectsLock) {
                // Same XObject setup as getImageXObjects; whichever getter runs first creates the
                // entry, and both then read that one entry.
                if (!getResourceDict().containsKey("XObject")) {
                    getResourceDict().setItem("XObject", new BeginPathRecord(Coercions.castOrNull(getResourceDict(), PdfObjectSource.class)));
                }
                if (getResourceDict().containsKey("XObject")) {
                    final PdfDictionary xObjectDict = getResourceDict().getItem("XObject").asDictionary();
                    formXObjects = new SaveStateRecord(this, xObjectDict);
                }
            }
        }
        return formXObjects;
    }

    public ResourcesView fontDict;

    /**
     * Counts image XObjects whose reference has object number id across the XObject dictionaries
     * of every page and stops at the second match. Example: id 12 referenced from pages 1 and 3
     * gives count 1 on page 1, then 2 on page 3, and returns true; a single reference leaves count
     * at 1 and returns false. Pages are fetched by number from 1 to size inclusive.
     */
    final boolean hasRepeatedXObject(final int id) {
        int count = 0;

        final PageCollection pages = ((Document) this.getDocument()).getDestinationType();
        for (int i = 1; i <= pages.size(); i++) {
            final Page p = pages.getPage(i);
            final PdfDictionary pd = Coercions.castOrNull(p.pdPage, PdfObject.class).asDictionary();
            // A page without a dictionary, a Resources entry or an XObject dictionary is passed
            // over rather than ending the scan.
            if (pd != null) {
                if (pd.containsKey("Resources")) {
                    final PdfDictionary rd = pd.getItem("Resources").asDictionary();
                    if (rd != null && rd.containsKey("XObject")) {
                        final PdfDictionary xd = rd.getItem("XObject").asDictionary();
                        if (xd != null) {
                            for (final Object entry : xd.getValues()) {
                                final PdfObject xo = (PdfObject) entry;
                                if (app.forms.AnnotationRef.isImage(xo)) {
                                    // count is not reset between pages, and two names in one
                                    // XObject dictionary that point at the same object also count
                                    // as two matches.
                                    if (xo.getReference().getObjectNumber() == id) count++;
                                    if (count > 1) return true;
                                }
                            }
                        }
                    }
                }
            }
            
        }
        return false;
    }

    final PdfDestination getDocument() {
        return this.document;
    }
}
