package app.forms.core.runtime.system.net;

/**
 * The proxy setting used when the system names no proxy (the .NET empty web proxy): every host
 * is reached directly.
 */
final class ByteStream implements TileConfig {
    private ByteStream() {
    }

    /** A fresh direct-connection setting. */
    static TileConfig defaultConfig() {
        // Each call makes a new instance; it holds no state, so all instances act alike.
        return new ByteStream();
    }

    @Override
    public boolean isBypassed(String host) {
        // Every host is bypassed, so a request never goes through a proxy with this setting.
        return true;
    }

    /** A direct connection has no proxy to sign in to. */
    @Override
    public GlyphNames getCredentials() {
        return null;
    }
}
