/*
 * A stream object that reports kind 4 and otherwise writes exactly as its base class does.
 */
package app.forms.engine.pdf.core.writer;

class FilteredStreamObject extends PdfStreamObject
{
    FilteredStreamObject(final PdfDocumentContext pdfDocumentContext) {
        super(pdfDocumentContext);
    }
    
    @Override
    final int getKind() {
        return 4;
    }
}
