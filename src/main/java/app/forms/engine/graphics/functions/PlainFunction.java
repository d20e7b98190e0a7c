package app.forms.engine.graphics.functions;

import app.forms.engine.document.nodes.AbstractElement;

public final class PlainFunction extends AbstractFunction {
    private boolean initialized = false;

    /**
     * Creates a new instance of Function.
     *
     * @param el Base element for function.
     */
    public PlainFunction(final AbstractElement el) {
        super(el);
    }
}
