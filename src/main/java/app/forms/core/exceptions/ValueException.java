/*
 * Final ManagedException taking only a message, with no constructor for a cause.
 */
package app.forms.core.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * 数值无效异常
 *
 */
public final class ValueException extends ManagedException {

    public ValueException(String message) {
        super(message);
    }

}
