package app.forms;

public final class FitLabel extends BaseRuntimeException {
    FitLabel(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode array) {
        super(array);
    }

    @Override
    public final String toString() {
        // Renders the value followed by the word Fit.
        return app.forms.runtime.core.system.StringHelper.format(style, "{0} Fit", getValue());
    }
}
