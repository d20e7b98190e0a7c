/*
 * Stream-backed shading adding nothing to AbstractShading; its type comes from ShadingType.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;

public final class SampledShading
    extends
        AbstractShading
{
    public SampledShading(
        ContextProvider baseDataObjectContextProvider
        )
    {super(baseDataObjectContextProvider); }
}
