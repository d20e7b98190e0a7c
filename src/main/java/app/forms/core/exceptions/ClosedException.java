/*
 * Final PdfException carrying only a message, with no cause.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

final public class ClosedException extends PdfException {

    public ClosedException(String message) {
        super(message);
    }

}
