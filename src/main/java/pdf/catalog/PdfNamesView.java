package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * Each getter returns the tree under its key in the Names dictionary, or null when that key is
 * absent.
 */
public interface PdfNamesView extends PdfDictionary {
    /**
     * Returns the name tree stored under the Dests key.
     */
  ContentNode getDests();

    /**
     * Returns a tree of the embedded files implementation within the document flow.
     */
  ContentNode getEmbeddedFiles();

    /**
     * Wraps this object into {@link PdfContext} object.
   * @return {@code PdfContext} an object reference to the context object.
     */
  @Override
    PdfContext getContext();

    /**
     * Returns a tree of the JavaScript files within the document flow.
     */
  ContentNode getJavaScript();
}
