/*
 * Socket error type that passes a numeric result code, and optionally a message, to the
 * formatted-exception base class.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

public class SocketException extends app.forms.runtime.core.common.errors.FormattedException {
    // default error code 0x80004005
    public SocketException() {
        super(-2147467259);
    }

    public SocketException(int hr) {
        super(hr);
    }
    public SocketException(int hr, String msg) {
        super(hr,msg);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
