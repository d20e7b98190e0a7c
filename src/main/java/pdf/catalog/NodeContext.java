/*
 * Redeclares the getContext inherited from PdfStringObject with a PdfContext result and adds
 * nothing else.
 */
package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public interface NodeContext extends PdfStringObject {
  @Override
    PdfContext getContext();
}
