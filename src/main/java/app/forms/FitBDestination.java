package app.forms;

import app.pdf.forms.util.common.CharsetErrors.StringHelper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * Destination whose text form is its name followed by FitB.
 */
public final class FitBDestination extends TrueTypeFont {
    FitBDestination(SequenceNode node) {
        super(node);
    }

    @Override
    public final String toString() {
        // For a name N this gives "N FitB".
        return StringHelper.format(provider, "{0} FitB", getName());
    }
}
