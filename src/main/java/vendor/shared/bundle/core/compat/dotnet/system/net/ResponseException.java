/*
 * Signals a problem with a response and carries a buffer size and, optionally, the HttpResponse.
 * Both are set only by constructors and read through getters, so they are fixed once built.
 */
package vendor.shared.bundle.core.compat.dotnet.system.net;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.runtime.system.net.HttpResponse;
import vendor.shared.bundle.core.common.PublicApi;

/// Exception for an issue with a response.
/// The response is null unless it is passed to the constructor.
@PublicApi
public class ResponseException extends InvalidOperationException
{
    /**
     * Stays 16 unless a constructor takes a size; no range check, so zero or negative values are
     * kept as given.
     */
    private int bufferSize = 16;
    /**
     * Only the four-argument constructor sets this; every other one leaves it null.
     */
    private HttpResponse response;
    public ResponseException()
    {
        super();
    }

    public ResponseException(String message)
    {
        super(message);
    }

    public ResponseException(String message, int bufferSize)
    {
        super(message);
        this.bufferSize = bufferSize;
    }

    public ResponseException(String message, ManagedException inner, int bufferSize,
                             HttpResponse response)
    {
        super(message, inner);
        this.bufferSize = bufferSize;
        this.response = response;
    }

    /**
     * Accepts any RuntimeException as cause and leaves the response null.
     */
    public ResponseException(String message, RuntimeException inner, int bufferSize)
    {
        super(message, inner);
        this.bufferSize = bufferSize;
    }

    public HttpResponse getResponse()
    {
        return this.response;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }
}
