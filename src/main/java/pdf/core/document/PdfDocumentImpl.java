/*
 * Holds one parsed document over a stream: the constructor checks the minor version, opens a
 * lenient reader, builds the cross-reference table, header and catalog version, and seeds the
 * trailer list with an entry built on the main trailer. Catalog, page tree and info are resolved
 * from trailer entries, the first two cached in fields. Several lookups index the first trailer
 * list entry, so the constructor must add it before any of them run. dispose closes the reader and
 * clears most references, which isReady reports.
 */
package pdf.core.document;

import io.randomaccess.TokenReader;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfVersion;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import doc.encryption.SecurityHandler;
import pdf.catalog.NodeContext;
import pdf.catalog.PageTarget;
import pdf.catalog.FormField;
import pdf.catalog.PdfArray;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.pdf.engine.model.xref.XrefTable;

public final class PdfDocumentImpl implements PdfDocument, PdfDocumentState {
    private FormField pages;
    private NodeContext xref;
    /**
     * Resolved lazily from the trailer's Root entry; stays null and is looked up again while Root
     * is absent.
     */
    private PageTarget catalog;
    private boolean modified;
    private String version = "";
    private AbstractStream stream;
    private PdfContext context;
    private TokenReader source;
    private XrefTable parser;
    /**
     * Index 0 is the entry added by the constructor; getBaseTrailer, getWriterContext and the
     * getTrailer fallback all read it.
     */
    private NodeList2 trailers;
    private PdfVersion header;
    private PdfDictionary trailer;
    private boolean optimized;

    public PdfDocumentImpl(AbstractStream f, int version) {
        // Only minor versions 1 to 7 are accepted; for example 4 gives the header name PDF-1.4 and
        // the catalog version 1.4.
        if (version <= 0 || version > 7) {
            throw new ArgumentOutOfRangeException2("version");
        }
        this.stream = f;
        this.context = PdfObjectFactory.createEmptyNamedObject();
        this.source = PdfObjectFactory.openLenientReader(f, true);
        this.parser = PdfObjectFactory.createOptionalContent(this, this.source);
        this.trailers = new NodeList2();
        this.header = PdfObjectFactory.createNameObject(StringUtils2.format("PDF-1.{0}", version));
        this.trailer = PdfObjectFactory.createDictionary(this);
        PdfObjectFactory.setDocumentCatalog(this, StringUtils2.format("1.{0}", version));
        NodeList2 nodeList2 = this.trailers;
        // Wraps the main trailer so the first list entry exists before createTrailer runs.
        nodeList2.add(PdfObjectFactory.createPageReference(this, this.trailer));
        PdfObjectFactory.createTrailer(this);
    }

    @Override
    public final void setModified(boolean value) {
        this.modified = value;
    }

    @Override
    public final String getName() {
        return this.version;
    }

    @Override
    public final PdfObjectSource getCopy() {
        return this;
    }

    // Reads from the given position, then restores the reader's previous position.
    public final int readAt(byte[] cache, int sp, int cs, int cl) {
        long ip = this.source.getPosition();
        this.source.seek(sp, 0);
        int cs2 = this.source.readInto(cache, cs, cl);
        this.source.seek(ip, 0);
        return cs2;
    }

    @Override
    public final PageTarget getCatalog() {
        if (this.catalog == null) {
            PdfObject acs = getTrailer().getValueOf("Root");
            if (acs != null) {
                this.catalog = PdfObjectFactory.createPdfStringFromObject(acs.getReference());
            }
        }
        return this.catalog;
    }

    @Override
    public final NodeContext getXref2() {
        return this.xref;
    }

    @Override
    public final boolean isPdfA() {
        // Returns false when the catalog has no metadata; otherwise the whole raw metadata stream
        // is read as text and searched for the pdfaid:part marker.
        if (getCatalog().getMetadata() != null) {
            return StringUtils2.contains(new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(getCatalog().getMetadata().getSourceType().getRawData().asInputStream())).readToEnd(), "pdfaid:part");
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (this.source != null) {
            this.source.close();
        }
        this.header = null;
        this.parser = null;
        this.source = null;
        this.trailers = null;
        this.catalog = null;
        this.pages = null;
        this.xref = null;
        this.stream = null;
        this.context = null;
    }

    @Override
    public final PdfContext getContext() {
        return this.context;
    }

    @Override
    public final PdfVersion getHeader() {
        return this.header;
    }

    @Override
    public final AbstractStream getStream() {
        return this.stream;
    }

    @Override
    public final SequenceNode getId() {
        PdfObject o = getTrailer().getValueOf("ID");
        if (o != null) {
            return o.asArray();
        }
        return null;
    }

    @Override
    public final void setInfo(PdfStringObject value) {
        // Passing null removes the Info entry instead of storing a null value.
        if (value != null) {
            getTrailer().putItem("Info", value);
        } else {
            getTrailer().remove("Info");
        }
    }

    @Override
    public final NodeList2 getTrailers() {
        return this.trailers;
    }

    @Override
    public final PdfDictionary getNullObject() {
        PdfObject s = getTrailer().getValueOf("Encrypt");
        if (s != null) {
            return s.asDictionary();
        }
        return null;
    }

    @Override
    public final PdfDictionary getTrailer() {
        // The constructor assigns this field, so the first list entry is read only when that
        // assignment left null.
        if (this.trailer != null) {
            return this.trailer;
        }
        return ((IndirectReference2) this.trailers.get(0)).getParser();
    }

    public final PdfDictionary getBaseTrailer() {
        // Unlike getTrailer, this always reads the first list entry and ignores the trailer field.
        return ((IndirectReference2) this.trailers.get(0)).getParser();
    }

    @Override
    public final boolean isModified() {
        return this.modified;
    }

    @Override
    public final XrefTable getXref() {
        return this.parser;
    }

    @Override
    public final SecurityHandler getWriterContext() {
        // The reader's line-break flag is switched off while the security handler is fetched and
        // restored in finally, so it returns to its earlier value even if the lookup throws.
        boolean enc = this.source.getContext().isLineBreak();
        try {
            this.source.getContext().setLineBreak(false);
            return ((IndirectReference2) this.trailers.get(0)).getWriterContext();
        } finally {
            this.source.getContext().setLineBreak(enc);
        }
    }

    @Override
    public final PdfArray getPages() {
        if (this.pages == null) {
            // Cached after the first call; this follows the catalog's Pages reference and needs
            // both a catalog and a Pages entry.
            this.pages = PdfObjectFactory.createOutlineDictionary(getCatalog().asDictionary().getValueOf("Pages").getReference());
        }
        return this.pages;
    }

    // Falls back to the "Info" entry of the later trailers when the main trailer has none.
    @Override
    public final PdfStringObject getInfo() {
        // An entry counts only when it exists and holds a non-null value. Example: with three list
        // entries, nothing usable in the main trailer or entry 1 and a value in entry 2, the loop
        // returns entry 2's reference; entry 0 is never searched, and null comes back when no
        // entry qualifies.
        PdfObject o = getTrailer().getValueOf("Info");
        if (o == null || o.getValue() == null) {
            int i = 1;
            while (i < this.trailers.size()) {
                o = ((IndirectReference2) this.trailers.get(i)).getParser().getValueOf("Info");
                if (o == null || o.getValue() == null) {
                    i++;
                } else {
                    return o.getReference();
                }
            }
            return null;
        }
        return o.getReference();
    }

    @Override
    public final void setOptimized(boolean value) {
        this.optimized = value;
    }

    /** The compression choice kept for the writer. */
    public final boolean isOptimized() {
        return this.optimized;
    }

    @Override
    public final boolean isReady() {
        // dispose clears the parser, the stream and the context
        return this.parser != null && this.context != null;
    }
}
