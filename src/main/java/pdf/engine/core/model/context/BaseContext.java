/*
 * Final, concrete context object built from a PDF dictionary, which goes unchanged to ContextBase.
 */
package pdf.engine.core.model.context;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class BaseContext extends ContextBase implements pdf.engine.core.model.context.ContextHolder {
   public BaseContext(PdfDictionary dictionary) {
      super(dictionary);
   }
}
