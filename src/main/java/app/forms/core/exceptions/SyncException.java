/*
 * Final PdfException built from a message, optionally with an underlying cause.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

final public class SyncException extends PdfException {

    public SyncException(String message) {
        super(message);
    }

    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }

}
