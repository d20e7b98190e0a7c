package app.core.lib.engine.exceptions;

/**
 * Exception raised for PDF syntax errors.
 */
public final class PdfSyntaxException extends XmpException
{
    /**
     * Initializes a new instance of the PdfSyntaxException class. Specifies the error
     * message for the exception.
     *
     * @param message: The error message for the exception.
     */
    public PdfSyntaxException(String message)
    {
        // Extends XmpException, not PdfException, so PdfException handlers do not catch it.
        super(message);
    }
}
