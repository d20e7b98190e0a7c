/*
 * Stream-backed shading that reports type 6 as a constant instead of reading its ShadingType
 * entry.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

/**
 Shading of type 6.
 */
public final class CoonsPatchShading
    extends
        CatalogChangeListener
{
    /**
     * Only forwards the context provider; no entries are written here.
     */
    public CoonsPatchShading(
        ContextProvider baseDataObjectContextProvider
        )
    {super(baseDataObjectContextProvider); }

    /**
     Gets the ShadingType.

     @return Always 6.
     */
    @Override
    public final int getShadingType()
    {return 6; }
}
