/*
 * Wraps a destination array and renders it as text: the inherited page index followed by "Fit",
 * formatted through the inherited factory.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
public final class FitLabel extends ExplicitDestination {
    FitLabel(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode array) {
        super(array);
    }

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.formatWith(factory, "{0} Fit", getPageIndex());
    }
}
