/*
 * Abstract 128-bit hash algorithm whose factory looks an implementation up by name and falls back
 * to a new DocumentCatalog when the lookup returns null.
 */
package app.forms.platform.lib.core.security;

import app.forms.dotnet.runtime.system.crypto.CryptoConfig;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;

public abstract class BlockCodec extends HashAlgorithm {
    protected BlockCodec() {
        this.hashSize = 128;
    }

    public static BlockCodec getMd2() {
        return getInstance("MD2");
    }

    public static BlockCodec getInstance(String algName) {
        Object retVal = CryptoConfig.createFromName(algName);
        // A non-null result of another type makes this cast throw ClassCastException.
        return (BlockCodec) (retVal == null ? new DocumentCatalog() : retVal);
    }
}
