/*
 * Font exception subtype that only passes its message to the base exception.
 */
package app.forms.fonts.core;

public class NamedEntry extends FontException {
    public NamedEntry(String message) {
        super(message);
    }
}
