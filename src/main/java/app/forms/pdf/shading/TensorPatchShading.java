/*
 * Stream-backed shading reporting constant type 7, sharing its base class with the type-6 shading.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

/**
 Shading of type 7.
 */
public final class TensorPatchShading
    extends
        CatalogChangeListener
{
    /**
     * Only forwards the context provider; the reported type never depends on stored entries.
     */
    public TensorPatchShading(
        ContextProvider baseDataObjectContextProvider
        )
    {super(baseDataObjectContextProvider); }

    /**
     Gets the ShadingType.

     @return Always 7.
     */
    @Override
    public final int getShadingType()
    {return 7; }
}
