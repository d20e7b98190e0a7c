/*
 * Context-holding PDF dictionary that redeclares getContext to return a PdfContext.
 */
package pdf.engine.core.model.context;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public interface ContextHolder extends PdfDictionary {
   @Override
   BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext getContext();
}
