/*
 * Unchecked exception for unsupported operations, carrying a fixed default message or the caller's
 * own.
 */
package app.forms.runtime.core.system;

public class NotSupportedException extends UnsupportedOperationException {
    public NotSupportedException() {
        super("Specified method is not supported.");
    }

    public NotSupportedException(final String message) {
        super(message);
    }
}
