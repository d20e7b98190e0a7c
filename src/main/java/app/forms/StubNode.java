package app.forms;

import app.forms.runtime.core.system.NotImplementedException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * A node type whose construction is not supported.
 */
public final class StubNode extends Annotation2
{
    /**
     * Initializes a new instance of the StubNode class; always throws.
     *
     * @param name The node name.
     * @param destination The node destination.
     */
    StubNode(final PdfStringObject name, final PdfDestination destination)
    {
        // The superclass constructor runs to completion before the throw, so any side effects it
        // has still happen.
        super(name, destination);
        // Every construction attempt ends here, so no usable StubNode instance is ever returned to
        // a caller.
        throw new NotImplementedException();
    }
}
