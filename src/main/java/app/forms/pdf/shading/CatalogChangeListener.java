package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

/**
 Base class of the shadings of types 6 and 7.
 */
public abstract class CatalogChangeListener
    extends
        AbstractShading
{
    /**
     * Package-private constructor, so only classes in this package can extend it.
     */
    CatalogChangeListener(
        ContextProvider baseDataObjectContextProvider
        )
    {super(baseDataObjectContextProvider); }
}
