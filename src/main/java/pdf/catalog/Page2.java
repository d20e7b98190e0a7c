/*
 * Declares a page that is also a PDF object source, giving access to its context, its content
 * builder and its page attributes.
 */
package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.pdf.resources.ContentBuilder;

public interface Page2 extends PdfObjectSource {

    @Override
    PdfContext getContext();

    ContentBuilder getContentBuilder();

    Page getPageAttributes();
}
