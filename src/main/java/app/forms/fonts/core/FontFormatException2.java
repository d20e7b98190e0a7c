/*
 * An AlternateFormatException subtype built from a message, optionally with a RuntimeException
 * cause.
 */
package app.forms.fonts.core;

final class FontFormatException2 extends AlternateFormatException
{
    public FontFormatException2(final String message) {
        super(message);
    }
    
    public FontFormatException2(String message, final RuntimeException cause) {
        super(message, cause);
    }
}
