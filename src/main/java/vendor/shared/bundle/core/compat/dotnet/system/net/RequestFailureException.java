package vendor.shared.bundle.core.compat.dotnet.system.net;

import vendor.shared.bundle.core.compat.dotnet.system.OperationException;
import vendor.shared.bundle.core.common.PublicApi;

/// Exception for a failure during a request.
@PublicApi
public class RequestFailureException extends OperationException
{
    /**
     * Both constructors pass straight to OperationException, adding no state of their own.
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
