package app.forms.engine.graphics.functions;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;

/**
 * Base interface for every kind of function in PDF.
 */
public interface Action extends PdfStringObject {

    /**
     * Gets the number of outputs.
     *
     * @return The number of outputs.
     */
    int getOutputCount();

    /**
     * Gets the domain of input values
     *
     * @return The domain of input values.
     */
    double[] getDomain();

    /**
     * Gets the number of inputs.
     *
     * @return The number of inputs.
     */
    int getInputCount();


    /**
     * Redeclares the inherited getContext so function objects expose a PdfContext.
     */
    @Override
    PdfContext getContext();
}
