/*
 * Writes a ready-made string as the whole body of an indirect object, between the begin and end
 * markers, with no dictionary or stream added.
 */
package app.forms.engine.pdf.core.writer;

final class RawContentObject extends PdfObject
{
    private String content;
    
    RawContentObject(final PdfDocumentContext pdfDocumentContext, final String content) {
        super(pdfDocumentContext);
        this.content = content;
    }
    
    @Override
    public final void write(final PdfWriter pdfWriter) {
        pdfWriter.beginObject(this);
        pdfWriter.writeString(this.content);
        pdfWriter.endObject();
    }
}
