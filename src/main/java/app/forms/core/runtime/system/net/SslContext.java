package app.forms.core.runtime.system.net;

import app.forms.imaging.core.NamedOption;

/**
 * Picks the local end point a connection of the service point is bound to before it connects
 * to the remote end point (the .NET BindIPEndPoint delegate); ProxyConnection.checkSecurity
 * consults it when one is set.
 */
public abstract class SslContext extends NamedOption {
    /**
     * As with the .NET delegate, retryCount counts the earlier calls made for the same connection.
     */
    public abstract HostPortAddress bind(ProxyConnection servicePoint, HostPortAddress remote, int retryCount);
}
