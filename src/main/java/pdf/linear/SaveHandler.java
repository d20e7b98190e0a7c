/*
 * Declares a single operation that writes a PDF document into a byte writer.
 */
package pdf.linear;

import pdf.core.document.PdfDocument;
import io.randomaccess.ByteWriter;

public interface SaveHandler {
    void save(ByteWriter writer, PdfDocument document);
}
