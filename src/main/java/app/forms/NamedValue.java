/*
 * A NodeHolder subtype that exposes a single text value through getText.
 */
package app.forms;

public final class NamedValue extends NodeHolder {
    private String text;

    public final String getText() {
        return text;
    }
}
