package imaging.engine.core.internal.render.common.system.errors;


/**
 * The exception that is thrown when one of the arguments provided to a method is not valid.
 */
public class ArgumentException extends app.imaging.engine.image.internal.runtime.exceptions.ArgumentException
{
    /**
     * Initializes a new instance of the ArgumentException class.
     */
    public ArgumentException()
    {
        // This message text does not mention ArgumentException; callers that need a specific
        // reason should use the message constructor.
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }

    /**
     * Initializes a new instance of the ArgumentException class.
     *
     * @param message The error message that explains the reason for the exception.
     */
    public ArgumentException(String message)
    {
        // The message is passed through unchanged and may be null.
        super(message);
    }
}
