package app.forms.runtime.core.system;

/**
 * Raised when a method or operation is not implemented.
 */
public class NotImplementedException extends SystemFailureException {

    /**
     * Initialise an instance of the {@link NotImplementedException} class.
     */
    public NotImplementedException() {
        // Fixed default text, so callers that give no message still get a readable one.
        super("The method or operation is not implemented");
    }
    
    /**
     * Initialise an instance of the {@link NotImplementedException} class.
     *
     * @param message the information message.
     */
    public NotImplementedException(String message) {
        // The caller's message replaces the default text.
        super(message);
    }
}
