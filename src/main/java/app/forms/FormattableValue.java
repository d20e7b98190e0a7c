/*
 * FitBH destination read from a PDF array: the height comes from the array's third element, and
 * toString prints the page index, then FitBH, then that height.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class FormattableValue extends ExplicitDestination {

    public final double getFitHeight() {
        try {
            return this.getArray().getNodeAt(2).asNumber().getDoubleValue();
        } catch (BaseException ex) {
            return 0.0;
        }
    }

    @Override
    public final String toString() {
        return StringUtils2.formatWith(factory, "{0} FitBH {1}", this.getPageIndex(), this.getFitHeight());
    }

    FormattableValue(SequenceNode array) {
        super(array);
    }
}
