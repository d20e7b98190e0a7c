/*
 * Computes an MD2 digest by feeding each block to a wrapped MessageDigestHash; hashCore sets the
 * inherited state to 1, initialize sets it back to 0 and restarts the digest.
 */
package app.forms.platform.lib.core.security;

import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.MessageDigestHash;

/**
 * The MD2 digest (RFC 1319), computed by the platform's MessageDigest through MessageDigestHash.
 */
public class DocumentCatalog extends BlockCodec
{
    private final HashAlgorithm digest = new MessageDigestHash("MD2", "MD2", 128);

    public DocumentCatalog()
    {
    }

    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize)
    {
        this.state = 1;
        digest.transformBlock(array, ibStart, cbSize, null, 0);
    }

    @Override
    protected byte[] finishHash()
    {
        // The empty final block ends the digest, so getHash returns the finished 128-bit value.
        digest.transformFinal(new byte[0], 0, 0);
        return digest.getHash();
    }

    @Override
    public void initialize()
    {
        this.state = 0;
        digest.initialize();
    }
}
