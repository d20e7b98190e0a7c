package app.forms.platform.lib.core.security;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD2 digest (RFC 1319), as the platform's MessageDigest computes it.
 */
public class DocumentCatalog extends BlockCodec
{
    private final MessageDigest digest;

    public DocumentCatalog()
    {
        try
        {
            this.digest = MessageDigest.getInstance("MD2");
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new CryptographicException("MD2 is not available", ex);
        }
    }

    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize)
    {
        this.state = 1;
        digest.update(array, ibStart, cbSize);
    }

    @Override
    protected byte[] finishHash()
    {
        return digest.digest();
    }

    @Override
    public void initialize()
    {
        this.state = 0;
        digest.reset();
    }
}
