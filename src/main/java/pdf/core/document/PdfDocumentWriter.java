/*
 * Saves a document model through a byte writer wrapped around the target stream, rewinding to the
 * start and then running either a full or an incremental saver; dispose closes the byte writer.
 */
package pdf.core.document;

import io.randomaccess.ByteWriter;
import pdf.linear.IncrementalSaver;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.platform.system.io.AbstractStream;

public class PdfDocumentWriter implements PdfWriter {
    private ByteWriter writer;
    private PdfDocument model;

    public PdfDocumentWriter(AbstractStream stream, PdfDocument structure) {
        // Chaining first rejects a null model before the stream is wrapped.
        this(structure);
        this.writer = PdfObjectFactory.createFontFileFromWrapper(stream);
        // The writer's line-break flag is switched on for every save.
        this.writer.getContext().setLineBreak(true);
    }

    private PdfDocumentWriter(PdfDocument structure) {
        if (structure == null) {
            throw new ArgumentNullException("structure");
        }
        this.model = structure;
    }

    @Override
    public void writeFull() {
        this.writer.seek(0, 0);
        new pdf.linear.FullSaver().save(this.writer, getModel());
    }

    @Override
    public void dispose() {
        this.writer.close();
    }

    @Override
    public void update() {
        this.writer.seek(0, 0);
        new IncrementalSaver().save(this.writer, getModel());
    }

    public PdfDocument getModel() {
        return this.model;
    }
}
