/*
 * Wraps the Md4Digest digest of a whole byte array, or of n bytes starting at offset l, in a
 * ByteSource.
 */
package app.forms.common.shared.util.core.crypto;

import lib.assets.format.core.io.binary.values.ByteSource;

public final class ByteSourceFactory {
    public static ByteSource wrap(byte[] d) {
        return wrapRange(d, 0, d.length);
    }

    public static ByteSource wrapRange(byte[] d, int l, int n) {
        Md4Digest x = new Md4Digest();
        return new ByteSource(x.digest(d, l, n));
    }
}
