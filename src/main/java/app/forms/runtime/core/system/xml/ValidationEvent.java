package app.forms.runtime.core.system.xml;

/**
 * One validation event: its severity (0 error, 1 warning) and the exception that describes it.
 */
final class ValidationEvent {
    private final RuntimeException exception;
    private final int severity;

    ValidationEvent(RuntimeException exception, int severity) {
        this.exception = exception;
        // The severity is stored as given. Only 0 and 1 carry the meanings above, and no range
        // check is made.
        this.severity = severity;
    }

    int getSeverity() {
        return this.severity;
    }

    RuntimeException getException() {
        return this.exception;
    }
}
