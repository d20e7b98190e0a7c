/*
 * Owns one document created over an in-memory buffer and exposes it both as state and as the
 * model. Saving to a stream builds a writer for the model and picks an incremental update when the
 * target is the document's own stream, otherwise a full write; dispose releases the document.
 */
package pdf.core.document;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;
import app.forms.internal.core.metering.CountingStream;

public class PdfDocumentHandle implements CacheService {
    private PdfDocumentState document;
    private PdfDocument model;

    public PdfDocumentHandle(int version) {
        this.document = PdfObjectFactory.createDocument(new ByteBuffer2(), version);
        // The same object serves as both views, so the factory must return a type that also
        // implements PdfDocument, as PdfDocumentImpl does.
        this.model = (PdfDocument) this.document;
    }

    @Override
    public PdfDocumentState getDataCache() {
        return this.document;
    }

    @Override
    public void attachListener(AbstractStream stream) {
        PdfWriter writer = PdfObjectFactory.createStreamReader(stream, this.model);
        try {
            // Writing back to the document's own stream is an incremental update
            if (stream.equals(getDataCache().getStream())) {
                writer.update();
            } else if (Coercions.isInstanceOf(stream, CountingStream.class) && stream.equals(getDataCache().getStream())) {
                writer.update();
            } else {
                writer.writeFull();
            }
        } finally {
            writer.dispose();
        }
        stream.equals(this);
    }

    @Override
    public void dispose() {
        getDataCache().dispose();
    }

    @Override
    public PdfDocument getRegistry() {
        return this.model;
    }
}
