package app.pdf.gts;

import app.forms.PdfDestination;
import app.pdf.engine.document.objects.ArrayAccessor;
import app.pdf.engine.document.objects.ArrayObject;
import app.pdf.engine.document.objects.DictionaryObject;
import app.pdf.engine.document.objects.IndirectObject;
import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.XmlWriter;

public class Jbig2Sanitizer extends SecurityHandlerBase {
    /**
     * Walks the structure tree from this element and queues each element reached, and each single
     * indirect K child, onto the page tree.
     */
    private void removeStructElements(IndirectObject element) {
        DictionaryObject dic = null;
        try {
            dic = element.getDictionary();
        }
        catch (Exception e) {
            // an element without a readable dictionary is skipped
        }
        if (dic == null) return;
        // An array K is descended into recursively; only its indirect entries are visited.
        if (dic.getItem("K") instanceof ArrayObject) {
            ArrayAccessor kids = dic.getItem("K").toArray();
            for (int i = 0; i < kids.getCount(); i++) {
                if (kids.getNodeAt(i) instanceof IndirectObject) {
                    removeStructElements(Coercions.castOrNull(kids.getNodeAt(i), IndirectObject.class));
                }
            }
        }
        else if (dic.getItem("K") instanceof IndirectObject) {
            getPageTree().addObject(Coercions.castOrNull(dic.getItem("K"), IndirectObject.class));
        }
        getPageTree().addObject(element);
    }

    @Override
    public boolean validate(XmlWriter log, int level, PdfDestination options, boolean validateOnly, int dummy) {
        super.validate(log, level, options, validateOnly, dummy);
        removeObjectsOfType(page.getXref(), "JBIG2Decode");
        if (page.getCatalog().getDictionary().getItem("MarkInfo") != null) {
            page.getCatalog().getDictionary().remove("MarkInfo");
        }
        if (page.getCatalog().getStructTreeRoot() != null) {
            removeStructElements(page.getCatalog().getStructTreeRoot());
            // The root is removed only after its elements have been queued.
            page.getCatalog().getDictionary().remove("StructTreeRoot");
        }
        return true;
    }
}
