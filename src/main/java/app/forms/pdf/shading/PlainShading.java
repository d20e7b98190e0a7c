package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 <see cref="PdfDictionary"/> wrapper for the Shading dictionary.
 */
public final class PlainShading
    extends
        Shading
{
    /**
     * Wraps an existing Shading dictionary without checking its type.
     */
    public PlainShading(
        PdfDictionary baseDataObject
        )
    {super(baseDataObject); }
}
