package app.core.lib.engine.exceptions;

/**
 * Exception raised for font errors.
 */
public final class FontException extends XmpException
{
    /**
     * Initializes a new instance of the FontException class. Specifies the error
     * message for the exception.
     *
     * @param message: The error message for the exception.
     */
    public FontException(String message)
    {
        // Passes the message to XmpException, so this is caught as an XMP error as well.
        super(message);
    }
}
