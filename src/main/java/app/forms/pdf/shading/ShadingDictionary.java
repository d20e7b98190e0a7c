/*
 * Final dictionary wrapper adding nothing to Shading, built only from an existing dictionary.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class ShadingDictionary
    extends
        Shading
{
    public ShadingDictionary(
        PdfDictionary baseDataObject
        )
    {super(baseDataObject); }
}
