/*
 * Final AppException whose constructors accept a Resource alongside the message; the two-argument
 * form delegates with a null cause.
 */
package app.forms.core.exceptions;

import app.forms.psd.Visitable.Resource;

final public class ResolveException extends AppException {

    public ResolveException(String message, Resource resource) {
        this(message, resource, null);
    }

    public ResolveException(String message, Resource resource, Throwable cause) {
        super(message, cause);
    }

}
