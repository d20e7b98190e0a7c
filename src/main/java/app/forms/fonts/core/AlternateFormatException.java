package app.forms.fonts.core;

/**
 * Base of the errors raised when font data is not in the format its reader expects (font files
 * and AFM metrics alike).
 */
class AlternateFormatException extends FontException
{
    public AlternateFormatException(String message)
    {
        super(message);
    }

    public AlternateFormatException(String message, RuntimeException innerException)
    {
        // The underlying RuntimeException is handed to FontException along with the message.
        super(message, innerException);
    }
}
