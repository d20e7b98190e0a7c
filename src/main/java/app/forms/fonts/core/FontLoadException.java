package app.forms.fonts.core;

final /*package*/
class
        FontLoadException extends FontParseException
{
    /**
     * Load failure that keeps the runtime exception that caused it.
     */
    public FontLoadException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
