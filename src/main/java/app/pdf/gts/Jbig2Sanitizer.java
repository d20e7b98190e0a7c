/*
 * Removes tagged-PDF structure from the page's document after the base validation has run. It
 * first passes the JBIG2Decode filter name to convertFilters over the xref. It then removes the
 * MarkInfo entry and releases the structure tree before deleting StructTreeRoot from the catalog.
 */
package app.pdf.gts;

import app.forms.PdfDestination;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.XmlWriter;

public class Jbig2Sanitizer extends SecurityHandlerBase {
    /**
     * Walks the K entry depth-first. Array kids that are PdfStringObjects are visited recursively,
     * a single K object is released without descending into it, and the element itself is released
     * last.
     */
    private void removeStructElements(PdfStringObject element) {
        PdfDictionary dic = null;
        try {
            dic = element.asDictionary();
        }
        catch (Exception e) {
            // an element without a readable dictionary is skipped
        }
        // Null covers both a failed read and an element with no dictionary; in either case nothing
        // is released, not even the element.
        if (dic == null) return;
        if (dic.getItem("K") instanceof SequenceNode) {
            SequenceNode kids = dic.getItem("K").asArray();
            for (int i = 0; i < kids.getCount(); i++) {
                if (kids.getNodeAt(i) instanceof PdfStringObject) {
                    removeStructElements(Coercions.castOrNull(kids.getNodeAt(i), PdfStringObject.class));
                }
            }
        }
        else if (dic.getItem("K") instanceof PdfStringObject) {
            getPageTree().releaseObject(Coercions.castOrNull(dic.getItem("K"), PdfStringObject.class));
        }
        getPageTree().releaseObject(element);
    }

    @Override
    public boolean validate(XmlWriter log, int level, PdfDestination options, boolean validateOnly, int dummy) {
        super.validate(log, level, options, validateOnly, dummy);
        convertFilters(page.getXref(), "JBIG2Decode");
        if (page.getCatalog().asDictionary().getItem("MarkInfo") != null) {
            page.getCatalog().asDictionary().remove("MarkInfo");
        }
        if (page.getCatalog().getStructTreeRoot() != null) {
            // The tree is released before the root entry is removed, because the walk starts from
            // the root that is read through the catalog.
            removeStructElements(page.getCatalog().getStructTreeRoot());
            page.getCatalog().asDictionary().remove("StructTreeRoot");
        }
        return true;
    }
}
