/*
 * An explicit destination whose text form is its page index followed by FitB; for example, page
 * index 3 gives "3 FitB".
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class FitBDestination extends ExplicitDestination {
    FitBDestination(SequenceNode node) {
        super(node);
    }

    @Override
    public final String toString() {
        return StringUtils2.formatWith(factory, "{0} FitB", getPageIndex());
    }
}
