/*
 * Final PdfException that carries a message; both constructors pass only the message to the
 * superclass.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

final public class ArgumentException extends PdfException {

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, int i) {
        super(message);
    }

}
