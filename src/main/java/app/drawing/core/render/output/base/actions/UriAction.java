/*
 * Writes a PDF URI action under /A whose target is the stored string; Action.createAction builds
 * it from non-numeric kind-0 links, and the string is not checked here.
 */
package app.drawing.core.render.output.base.actions;

import app.forms.engine.pdf.core.writer.PdfSyntaxWriter;

public class UriAction extends Action {
    private final String uri;

    public UriAction(String str) {
        this.uri = str;
    }

    @Override
    public void write(PdfSyntaxWriter pdfObjectWriter) {
        pdfObjectWriter.writeString("/A");
        pdfObjectWriter.writeDictStart();
        pdfObjectWriter.writeEntry("/Type", "/Action");
        pdfObjectWriter.writeEntry("/S", "/URI");
        pdfObjectWriter.writeStringEntry("/URI", this.uri, true);
        pdfObjectWriter.writeDictEnd();
    }
}
