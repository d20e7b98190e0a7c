package app.forms.runtime.core.system;

/**
 * Thrown when a string or an argument is not in the format a reader or a parser expects.
 */
public class InvalidFormatException extends SystemFailureException {
    /**
     * Uses the generic invalid-format message when none is given.
     */
    public InvalidFormatException() {
        super("One of the identified items was in an invalid format.");
    }

    public InvalidFormatException(String message) {
        super(message);
    }

    public InvalidFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
