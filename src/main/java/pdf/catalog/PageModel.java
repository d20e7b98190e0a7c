/*
 * Gives callers one interface for reading and changing a page. Getters expose the page's boxes,
 * rotation, resources, content streams and annotation array. Mutators replace the annotation
 * array, append a content stream or reset the page size.
 */
package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.pdf.resources.ResourcesView;

/**
 * The attributes of one page leaf, own or inherited from the page tree: boxes, rotation,
 * resources, contents and annotations.
 */
public interface PageModel {

    /** The Annots array, or null when the page has none. */
    SequenceNode getAnnotations();

    void setAnnotations(SequenceNode annotations);

    /** The Contents value (a stream or an array of streams), or null. */
    PdfObject getContents();

    /** Adds a content stream to Contents. */
    void addContent(PdfStringObject content);

    PdfGeometry getCropBox();

    PdfGeometry getMediaBox();

    /** The Rotate value, or null when neither the page nor an ancestor has one. */
    PdfNumber getRotate();

    ResourcesView getResources();

    /** Sets the MediaBox to [0 0 width height]. */
    void setSize(double width, double height);
}
