package app.forms.runtime.core.system.xml;

/** Passes the validation events of a validating reader to the reader that created it. */
final class ReaderListener implements ErrorReporter.Listener {
    private final DelegatingXmlReader owner;

    ReaderListener(DelegatingXmlReader owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Object sender, Object event) {
        // The cast assumes the reporter only raises ValidationEvent objects; any other event type
        // throws ClassCastException.
        this.owner.handleValidation(sender, (ValidationEvent) event);
    }
}
