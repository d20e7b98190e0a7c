/*
 * Package-private action, created by Action.createAction, that writes a PDF named action
 * dictionary under /A.
 */
package app.drawing.core.render.output.base.actions;

import app.forms.engine.pdf.core.writer.PdfSyntaxWriter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NamedAction extends Action {
    private final String name;

    public NamedAction(String str) {
        this.name = str;
    }

    @Override
    public final void write(PdfSyntaxWriter pdfObjectWriter) {
        pdfObjectWriter.writeString("/A");
        pdfObjectWriter.writeDictStart();
        pdfObjectWriter.writeEntry("/Type", "/Action");
        pdfObjectWriter.writeEntry("/S", "/Named");
        // The name gets a leading slash to form a PDF name, so NextPage is written as /NextPage.
        pdfObjectWriter.writeEntry("/N", StringUtils2.concatAll("/", this.name));
        pdfObjectWriter.writeDictEnd();
    }
}
