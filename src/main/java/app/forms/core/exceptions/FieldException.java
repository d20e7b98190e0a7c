/*
 * Final message-only exception built on ManagedException instead of PdfException.
 */
package app.forms.core.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * 域无效异常
 *
 */
public final class FieldException extends ManagedException {

    public FieldException(String message) {
        super(message);
    }

}
