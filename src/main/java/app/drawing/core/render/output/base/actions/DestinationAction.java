/*
 * Action whose target a subclass's resolve fills in from a lookup collection, which must happen
 * before write can emit it.
 */
package app.drawing.core.render.output.base.actions;

import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.engine.pdf.core.writer.XyzDestination;
import app.forms.engine.pdf.core.writer.PdfSyntaxWriter;

public abstract class DestinationAction extends Action {
    protected XyzDestination destination;

    public abstract void resolve(Collation chunkChains);

    @Override
    public void write(PdfSyntaxWriter pdfObjectWriter) {
        // If resolve found nothing, write emits no /Dest entry at all.
        if (this.destination != null) {
            pdfObjectWriter.writeString("/Dest");
            this.destination.writeTo(pdfObjectWriter);
        }
    }
}
