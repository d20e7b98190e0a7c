package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;

/**
 * Indexed access to PageEntry items, with a count and a default item.
 */
public interface PdfArray
{
    Page2 insertPage(int atIndex);
    Page2 getDefaultItem();
    Page2 getItemAt(int atIndex);

    PdfNumber getCount();

    boolean removePage(int atIndex);
}
