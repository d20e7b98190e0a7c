/*
 * Final PdfException that holds just a message.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

final public class IndexException extends PdfException {

    public IndexException(String message) {
        super(message);
    }

}
