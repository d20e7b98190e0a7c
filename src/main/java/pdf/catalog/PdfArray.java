package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;

/**
 * A page tree by 1-based page index: insert, append, get and remove pages, and count them.
 */
public interface PdfArray
{
    Page2 insertPage(int atIndex);
    Page2 addPage();
    Page2 getItemAt(int atIndex);

    PdfNumber getCount();

    boolean removePage(int atIndex);
}
