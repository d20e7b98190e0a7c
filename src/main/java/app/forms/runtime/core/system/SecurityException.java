/*
 * Exception for security errors, defaulting to the message "Security error.".
 */
package app.forms.runtime.core.system;

public class SecurityException extends SystemFailureException {

    public SecurityException() {
        super("Security error.");
    }

    public SecurityException(String message) {
        super(message);
    }
}
