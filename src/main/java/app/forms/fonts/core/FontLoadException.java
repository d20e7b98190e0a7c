/*
 * FontParseException subtype taking a message and, optionally, the runtime exception that caused
 * it.
 */
package app.forms.fonts.core;

public final
class
        FontLoadException extends FontParseException
{
    public FontLoadException(String message) {
        super(message);
    }

    public FontLoadException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
