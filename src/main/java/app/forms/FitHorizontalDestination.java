/*
 * An explicit destination of the FitH kind that reads a number from its destination array and
 * prints itself as the page index, then FitH, then that number.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class FitHorizontalDestination extends ExplicitDestination {
    FitHorizontalDestination(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode remove) {
        super(remove);
    }

    public final double getZoom() {
        // Index 2 is the third array entry. Any failure while reading it, such as a short array or
        // a non-numeric entry, yields 0.
        try {
            return getArray().getNodeAt(2).asNumber().getDoubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final String toString() {
        return StringUtils2.formatWith(factory, "{0} FitH {1}", getPageIndex(), getZoom());
    }
}
