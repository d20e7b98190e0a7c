/*
 * Writes the document information dictionary as an indirect object, taking title, author, subject,
 * keywords, creator, producer and the two dates from the document's resources object.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.engine.drawing.impl.util.ParserContext;

public class DocumentInfo extends PdfObject {
    public DocumentInfo(PdfDocumentContext document) {
        super(document);
    }

    @Override
    public void write(PdfWriter target) {
        target.writeObjectKey(getObjectKey());
        target.beginObject(this);
        target.writeDictStart();
        // Each PDF key is bound to a differently named getter, for example /Title to getKind and
        // /CreationDate to getOffsets, so changing the pairing changes the metadata a reader
        // shows.
        ParserContext info = this.document.getResources();
        target.writeNameEntry("/Title", info.getKind());
        target.writeNameEntry("/Author", info.getLabel());
        target.writeNameEntry("/Subject", info.getName());
        target.writeNameEntry("/Keywords", info.getText());
        target.writeNameEntry("/Creator", info.getType());
        target.writeNameEntry("/Producer", info.getValue());
        target.writeDate("/CreationDate", info.getOffsets());
        target.writeDate("/ModDate", info.getSlots());
        target.writeDictEnd();
        target.endObject();
    }
}
