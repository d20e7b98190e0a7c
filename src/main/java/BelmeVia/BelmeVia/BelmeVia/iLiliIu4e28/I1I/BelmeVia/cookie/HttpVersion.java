package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Version;

/**
 * HTTP protocol version constants.
 */
public class HttpVersion
{
    /**
     * HTTP/1.0.
    */
    public static final Version HTTP_1_0 = new Version (1, 0);
    /**
     * HTTP/1.1.
    */
    public static final Version HTTP_1_1 = new Version (1, 1);
}
