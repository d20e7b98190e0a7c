package app.forms.fonts.core;

/**
 * Raised when an entry of a coverage or class definition table cannot be stored, e.g. a glyph
 * listed twice.
 */
final class InvalidEntryException extends FontParseException
{
    public InvalidEntryException(ValueNode key, String tableName, RuntimeException innerException)
    {
        super("Invalid entry " + key + " in table of type " + tableName, innerException);
    }
}
