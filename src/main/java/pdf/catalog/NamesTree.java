/*
 * Provides the two hooks NameTreeNode needs: key/value pairs come from the "Names" entry, and each
 * Kids reference is wrapped by PdfObjectFactory.createOutlineItem.
 */
package pdf.catalog;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Represents PDF document named object.
 */
public class NamesTree extends NameTreeNode {
    public NamesTree(PdfStringObject obj) {
      super(obj);
    }

    @Override
  protected final ContentNode createChild(PdfStringObject obj) {
      return PdfObjectFactory.createOutlineItem(obj);
    }

    @Override
  protected final String getTreeKey() {
        return "Names";
    }
}
