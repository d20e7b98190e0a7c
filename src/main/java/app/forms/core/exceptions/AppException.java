/*
 * Base application error over PdfException, with an optional cause; LoadException and
 * ResolveException build on it.
 */
package app.forms.core.exceptions;

import app.core.lib.engine.exceptions.PdfException;

/**
 * 应用异常的基类
 *
 */
public class AppException extends PdfException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

}
