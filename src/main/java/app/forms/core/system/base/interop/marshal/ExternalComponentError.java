/*
 * Exception for a failure reported by an external component; both constructors set the same error
 * code, so only the message differs between them.
 */
package app.forms.core.system.base.interop.marshal;

import app.forms.runtime.core.system.BaseException;

/**
 * 
 * External component has thrown an exception.
 */
public class ExternalComponentError extends BaseException {

    public ExternalComponentError() {
        super("External component has thrown an exception.");
        super.setErrorCode(-2147467259);
    }

    public ExternalComponentError(String message) {
        super(message);
        super.setErrorCode(-2147467259);
    }

}
