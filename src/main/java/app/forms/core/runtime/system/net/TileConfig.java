package app.forms.core.runtime.system.net;

/**
 * The proxy a request goes through (the .NET IWebProxy): whether a host is reached directly
 * instead, and the credentials the proxy asks for.
 */
public interface TileConfig {
    /** True when requests to the host bypass the proxy and go straight to the host. */
    boolean isBypassed(String host);

    /** The credentials sent to the proxy, or null when none are set. */
    GlyphNames getCredentials();
}
