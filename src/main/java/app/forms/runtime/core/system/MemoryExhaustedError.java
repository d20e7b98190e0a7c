package app.forms.runtime.core.system;

/**
 * An {@link OutOfMemoryError} that carries a detail message.
 */
public class MemoryExhaustedError extends OutOfMemoryError {
    
    /**
     * Constructs the error with the specified message.
     *
     * @param message the detail message.
     */
    public MemoryExhaustedError(String message) {
        // Passes the message to OutOfMemoryError, so handlers catching OutOfMemoryError also catch
        // this.
        super(message);
    }
}
