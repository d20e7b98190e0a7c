package app.forms.core.runtime.system.net;

/**
 * An HTTP proxy at a host and port (the .NET WebProxy), as ProxyRegistry.detectProxy finds it in
 * the system's proxy settings. Requests to the local machine do not go through it.
 */
final class EmfPlusIntArrayCodec implements TileConfig {
    private final String host;
    private final int port;
    private GlyphNames credentials;

    EmfPlusIntArrayCodec(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Loopback hosts ("localhost", 127.x.x.x, ::1) are reached directly. */
    @Override
    public boolean isBypassed(String host) {
        if (this.host == null || host == null) {
            return true;
        }
        String name = host;
        if (name.startsWith("[") && name.endsWith("]")) {
            name = name.substring(1, name.length() - 1);
        }
        return "localhost".equalsIgnoreCase(name) || name.startsWith("127.") || "::1".equals(name);
    }

    @Override
    public GlyphNames getCredentials() {
        return credentials;
    }
}
