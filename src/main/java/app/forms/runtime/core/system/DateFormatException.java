package app.forms.runtime.core.system;

/**
 * Subclass of {@link InvalidFormatException}.
 */
public class DateFormatException extends InvalidFormatException {

    /**
     * Initialise an instance of the {@link DateFormatException} class.
     */
    public DateFormatException() {
    }

    /**
     * Initialise an instance of the {@link DateFormatException} class.
     *
     * @param message the information message.
     */
    public DateFormatException(String message) {
        // The message goes unchanged to InvalidFormatException; the no-argument constructor above
        // passes none.
        super(message);
    }
}
