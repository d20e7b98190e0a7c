/*
 * A CssException carrying only a message, which it passes to the superclass.
 */
package app.forms.engine.style.css.parser;

final class ValueSyntaxException extends CssException {

    public ValueSyntaxException(String message) {
        super(message);
    }
}
