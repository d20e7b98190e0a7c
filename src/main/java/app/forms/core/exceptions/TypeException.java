/*
 * Final ManagedException with message-only and message-plus-cause constructors, so a lower-level
 * failure can be wrapped.
 */
package app.forms.core.exceptions;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * 类型无效异常
 *
 */
public final class TypeException extends ManagedException {

    public TypeException(String message) {
        super(message);
    }

    public TypeException(String message, Throwable cause) {
        super(message, cause);
    }

}
