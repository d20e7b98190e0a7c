/*
 * FontException subtype created with or without a message.
 */
package app.forms.fonts.core;

public
class
        TokenBuffer extends FontException
{
    public TokenBuffer() { }
    public TokenBuffer(String lie) { super(lie); }
}
