package pdf.catalog;

import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Represents that which corresponds to the field in the PDF document flow.
 */
public interface FormField extends Page2, PdfArray, PdfStringObject {
    /**
     * Narrows getContext to PdfContext because several inherited interfaces declare it.
     */
    @Override
    PdfContext getContext();

    /**
     * Gets the node's Kids as a list, built once and cached.
   * @return {@code ObjectList} the kid nodes, in Kids order.
     */
  ObjectList getKidList();

    /**
     * Whether this node is a leaf page (Type Page) rather than an intermediate Pages node.
     */
    boolean isPage();

    /**
     * Returns the form field kids.
   *
   * @return The form field descendants.
     */
  FormField[] getKids();

  /**
   * Returns the field that lists this one among its kids.
   */
  FormField getParentField();
}
