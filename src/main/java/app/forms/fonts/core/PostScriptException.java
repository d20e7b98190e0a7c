package app.forms.fonts.core;

/**
 * Raised when a PostScript (Private DICT) program holds a byte that is neither an operand nor an
 * operator its reader knows.
 */
final class PostScriptException extends FontException
{
    /**
     * The message is passed on unchanged to FontException.
     */
    public PostScriptException(String message)
    {
        super(message);
    }
}
