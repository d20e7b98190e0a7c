package app.forms.fonts.core;

/**
 * Raised when parsing a font fails for a reason other than a load error of its own.
 */
final class FontParsingException extends FontParseException
{
    public FontParsingException(String message, RuntimeException innerException)
    {
        // The inner exception goes to the base class together with the message.
        super(message, innerException);
    }
}
