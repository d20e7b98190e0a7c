/*
 * A FontParseException subtype that adds nothing beyond the message passed to its parent.
 */
package app.forms.fonts.core;

final class FontParseException2 extends FontParseException
{
    public FontParseException2(String message)
    {
        super(message);
    }
}
