/*
 * Base for shadings backed by a lazily loaded stream rather than a plain dictionary; stream-based
 * subclasses inherit or override its type lookup.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;

abstract class AbstractShading
    extends
        LazyPdfStream
    implements
        ShadingDefinition
{
    protected AbstractShading(
        ContextProvider baseDataObjectContextProvider
        )
    {super(baseDataObjectContextProvider); }

    /**
     Gets the Shading's type.

     @return Gets the Shading's type.
     */
    @Override
    public int getShadingType()
    {

        // The type comes from the stored ShadingType entry, read as an int.
        return this
            .getValueOf(
                "ShadingType"
                )
            .asNumber().getIntValue();
    }
}
