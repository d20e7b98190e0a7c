/*
 * Checked exception carrying no message or cause, built only by its default constructor.
 */
package app.forms.graphics.metafile;

final class FormatException extends Exception {
    public FormatException() {
    }
}
