/*
 * Base for link actions that write themselves through a PdfSyntaxWriter; createAction maps a
 * link's kind, rank and order to a concrete subclass.
 */
package app.drawing.core.render.output.base.actions;

import app.forms.engine.pdf.core.writer.PdfSyntaxWriter;
import app.forms.engine.drawing.model.shapes.CacheKey;

public abstract class Action {
    public abstract void write(PdfSyntaxWriter pdfObjectWriter);

    public static Action createAction(CacheKey link) {
        // Kind 0: non-numeric text becomes a URI action, numeric text a named destination.
        if (link.getKind() == 0) {
            if (!link.isNumeric()) {
                return new UriAction(link.getText());
            }
            return new NamedDestinationAction(link.getText());
        }
        // Ranks 4 and 6 both map to LastPage; rank 7 adds one to the order, so order 0 looks up
        // page key 1; any other rank returns null.
        switch (link.getRank()) {
            case 0:
                return new NamedDestinationAction(link.getText());
            case 1:
                return new NamedAction("NextPage");
            case 2:
                return new NamedAction("PrevPage");
            case 3:
                return new NamedAction("FirstPage");
            case 4:
            case 6:
                return new NamedAction("LastPage");
            case 5:
                return new NamedAction("GoBack");
            case 7:
                return new PageDestinationAction(link.getOrder() + 1);
            default:
                return null;
        }
    }
}
