package vendor.shared.bundle.core.compat.dotnet.system.net;

import app.forms.runtime.core.system.InvalidOperationException;
import vendor.shared.bundle.core.common.PublicApi;

/// Exception for a failure during a request.
@PublicApi
public class RequestFailureException extends InvalidOperationException
{
    /**
     * Both constructors pass straight to InvalidOperationException, adding no state of their own.
     */
    public RequestFailureException()
    {
        super();
    }

    public RequestFailureException(String message)
    {
        super(message);
    }
}
