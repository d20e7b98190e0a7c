/*
 * Holds one PdfDictionary, set by the constructor, in a package-visible, reassignable field.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class Holder
{
    PdfDictionary target;

    Holder(PdfDictionary res)
    {
        target = res;
    }
}
