/*
 * Unchecked IllegalStateException for font data that can't be read, such as a bad back reference
 * during decompression.
 */
package app.forms.fonts.core;

public class FontException extends IllegalStateException
{
    public FontException()
    {
        super();
    }

    public FontException(String message)
    {
        super(message);
    }

    public FontException(String message, RuntimeException innerException)
    {
        super(message, innerException);
    }
}
