package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 Entry of the "FitBV" kind, backed by an array.
 */
public final class AppearanceForm extends ExplicitDestination
{

    AppearanceForm(SequenceNode array)
    { super(array); }

    /**
     Gets the FitBV value stored at position 2 of the array; 0 when it cannot be read.
     */
    public final double getFitValue()
    {
        double result = 0;
        try
        {
            // The fit value is the third array element, at 0-based position 2; for an array such
            // as [page, FitBV, 72] it reads 72.
            result = this.getArray().getNodeAt(2).asNumber().getDoubleValue();
        }
        catch (BaseException ex)
        {
        }

        return result;
    }

    /**
     Returns a String that represents the current object.

     @returns The type name followed by "FitBV" and the fit value.
     */
    @Override
    public final String toString()
    {
        return StringUtils2.formatWith(factory, "{0} FitBV {1}", getPageIndex(), getFitValue());
    }
}
