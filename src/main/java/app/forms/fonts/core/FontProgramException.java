package app.forms.fonts.core;

/**
 * Raised when running a font program (a charstring or DICT program) fails.
 */
final class FontProgramException extends FontException
{
    public FontProgramException(String message, RuntimeException innerException)
    {
        // The inner exception goes to the base class together with the message.
        super(message, innerException);
    }
}
