package app.forms.core.runtime.system.common.interop;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * The constructor ignores its string argument and keeps no state.
 */
public class HttpProxyHandler extends ManagedException
{
    /**
     * Initializes a new instance of the HttpProxyHandler class
     */
    public HttpProxyHandler(String dummy)
    {
    }
}
