/*
 * Declares a contract exposing a PdfObject element, a PdfNumber, resources, and primary and
 * secondary BoolDecoder instances, with setters for a listener sequence, an entry and an x/y
 * offset; the interface imposes no call order.
 */
package pdf.catalog;

import app.pdf.resources.ResourcesView;
import com.app.pdf.document.objects.PdfEntry;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public interface Drawable2 {
    SequenceNode writeObjectStream();

    PdfObject getElement();

    void setListener(SequenceNode value);

    BoolDecoder getPrimaryDecoder();

    PdfNumber getNumber();

    BoolDecoder getSecondaryDecoder();

    ResourcesView getResources();

    void setEntry(PdfEntry value);

    void setOffset(double x, double y);
}
