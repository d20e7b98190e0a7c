/*
 * Wraps a dictionary value that came from a key token, keeping it apart from plain Strings.
 */
package app.forms.core.runtime.system.content;

public class StringLiteral {
    private String text;

    public StringLiteral(String text) {
        this.text = text;
    }
}
