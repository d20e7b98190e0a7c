package app.forms.engine.graphics.functions;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Adds no behaviour of its own. Domain, Range and the counts come from AbstractFunction.
 */
public final class PlainFunction extends AbstractFunction {
    private boolean initialized = false;

    /**
     * Creates a new instance of Function.
     *
     * @param el Base element for function.
     */
    public PlainFunction(final PdfStringObject el) {
        super(el);
    }
}
