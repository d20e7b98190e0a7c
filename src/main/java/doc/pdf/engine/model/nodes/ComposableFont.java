/*
 * Serves as a PdfObjectSource that owns a cross-reference table built over a token reader, a
 * reference object built from that table and this source, and a named context from
 * PdfObjectFactory; getXref and getContext return the held fields, while getNullObject and
 * getWriterContext delegate to the reference.
 */
package doc.pdf.engine.model.nodes;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.xref.CrossReferenceTable;
import doc.encryption.SecurityHandler;
import io.randomaccess.TokenReader;

public final class ComposableFont implements PdfObjectSource {
    private CrossReferenceTable xref;
    private IndirectReference2 reference;
    private PdfContext context;

    public ComposableFont() {
        // Without an argument, reading starts from a lenient reader over a new ByteBuffer2.
        this(PdfObjectFactory.openLenientReader(new ByteBuffer2(), true));
    }

    public ComposableFont(TokenReader reader) {
        xref = new CrossReferenceTable(this, reader);
        // The table must exist before this line because the reference is constructed from it.
        reference = new engine.document.nodes.FontCacheEntry(xref, this);
        context = PdfObjectFactory.createEmptyNamedObject();
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final PdfObjectSource getCopy() {
        // Returns the same instance, so a copy shares its table, reference and context.
        return this;
    }

    @Override
    public final PdfContext getContext() {
        return context;
    }

    @Override
    public final PdfDictionary getNullObject() {
        return reference.getNullObject();
    }

    @Override
    public final CrossReferenceTable getXref() {
        return xref;
    }

    @Override
    public final SecurityHandler getWriterContext() {
        return reference.getWriterContext();
    }
}
