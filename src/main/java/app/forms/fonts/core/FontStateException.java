/*
 * Package-private IllegalStateException subtype built from a message and, optionally, a runtime
 * cause.
 */
package app.forms.fonts.core;

/*package*/
class
        FontStateException extends IllegalStateException
{
    public FontStateException(String message) { super(message); }
    public FontStateException(String message, RuntimeException rx) { super(message, rx); }
}
