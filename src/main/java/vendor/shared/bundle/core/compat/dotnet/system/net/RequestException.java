/*
 * Signals an invalid request. Each constructor passes its arguments unchanged to
 * RequestBaseException, so default messages and cause handling come from that base.
 */
package vendor.shared.bundle.core.compat.dotnet.system.net;

import vendor.shared.bundle.core.compat.dotnet.system.RequestBaseException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import vendor.shared.bundle.core.common.PublicApi;

/// Exception for an invalid request.
@PublicApi
public class RequestException extends RequestBaseException
{
    public RequestException()
    {
        super();
    }

    public RequestException(String message)
    {
        super(message);
    }
    
    /**
     * The cause must be a ManagedException here, not any Throwable.
     */
    public RequestException(String message, ManagedException inner)
    {
        super(message, inner);
    }
}
