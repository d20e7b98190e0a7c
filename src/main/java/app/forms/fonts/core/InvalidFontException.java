package app.forms.fonts.core;

/**
 * Raised when no font program could be loaded from a font's sources.
 */
final class InvalidFontException extends FontParseException
{
    public InvalidFontException(String message)
    {
        super(message);
    }
}
