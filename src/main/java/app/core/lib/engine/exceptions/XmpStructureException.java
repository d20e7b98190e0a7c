package app.core.lib.engine.exceptions;

/**
 * The exception that is thrown when an XMP data structure error occurs.
 */
public final class XmpStructureException extends XmpException
{
    /**
     * Initializes a new instance of the XmpStructureException class.
     */
    public XmpStructureException()
    {
        // Default message when no detail is given.
        super("Invalid XMP structure");
    }

    /**
     * Initializes a new instance of the XmpStructureException class. Specifies the error
     * message for the exception.
     *
     * @param message: The error message for the exception.
     */
    public XmpStructureException(String message)
    {
        // Caller-supplied message without a cause.
        super(message);
    }

    /**
     * Initializes a new instance of the XmpStructureException class. Specifies the error
     * message and inner exception for the exception.
     *
     * @param message: The error message for the exception.
     * @param inner:   The inner exception to be included.
     */
    public XmpStructureException(String message, Throwable inner)
    {
        // Chains the inner exception as the cause.
        super(message, inner);
    }
}
