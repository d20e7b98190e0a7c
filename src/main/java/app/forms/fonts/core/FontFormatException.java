/*
 * Signals malformed font data, with a message and optionally the runtime exception that caused it.
 */
package app.forms.fonts.core;

public class FontFormatException extends FontException {
    public FontFormatException(String content) {
        super(content);
    }

    public FontFormatException(String content, RuntimeException innerException) {
        super(content, innerException);
    }
}
