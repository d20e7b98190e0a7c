package pdf.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;

/**
 * Indexed access to PageEntry items, with a count and a default item.
 */
public interface PdfArray
{
    PageEntry getItem(int atIndex);
    PageEntry getDefaultItem();
    PageEntry getItemAt(int atIndex);

    PdfNumber getCount();

    boolean hasItem(int atIndex);
}
