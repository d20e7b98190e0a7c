/*
 * Context record built over a PDF dictionary, which is handed straight to BeginPathRecord.
 */
package pdf.engine.core.model.context;

import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import app.forms.pdf.engine.factory.PdfObjectFactory;

public class ContextBase extends BeginPathRecord implements pdf.engine.core.model.context.ContextHolder {
   public ContextBase(PdfDictionary dictionary) {
      super(dictionary);
   }

   static {
      // Runs once, when the class is initialised, before any instance is built.
      PdfObjectFactory.createIntegerObject(0);
   }
}
