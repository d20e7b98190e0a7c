/*
 * Final PdfException whose single constructor takes only a message.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

/**
 * 状态无效异常
 *
 */
public final class StateException extends PdfException {
public StateException(String message) {
        super(message);
    }

}
