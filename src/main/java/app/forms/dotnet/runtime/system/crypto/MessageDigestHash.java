package app.forms.dotnet.runtime.system.crypto;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash algorithm that the platform's MessageDigest computes: the SHA family, which the port
 * names (HMAC digests, PKCS #12 keys, signatures) and holds no code of its own for. CryptoConfig
 * makes it from the algorithm's name.
 */
public final class MessageDigestHash extends HashAlgorithm
{
    private final MessageDigest digest;
    private final String name;

    /**
     * @param javaName the platform's name of the digest ("SHA-256")
     * @param name the port's name of it ("SHA256"), which toString gives
     * @param hashSize the size of the hash in bits
     */
    public MessageDigestHash(String javaName, String name, int hashSize)
    {
        try
        {
            // An unavailable digest fails here at construction, as a CryptographicException, not
            // at the first hash.
            this.digest = MessageDigest.getInstance(javaName);
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new CryptographicException(javaName + " is not available", ex);
        }
        this.name = name;
        this.hashSize = hashSize;
    }

    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize)
    {
        // State 1 marks a hash under way; initialize sets it back to 0.
        this.state = 1;
        digest.update(array, ibStart, cbSize);
    }

    @Override
    protected byte[] finishHash()
    {
        // digest() also resets the MessageDigest, so the next hash starts from nothing.
        return digest.digest();
    }

    @Override
    public void initialize()
    {
        this.state = 0;
        digest.reset();
    }

    /** The algorithm's full name ("System.Security.Cryptography.SHA256"), which CryptoConfig maps. */
    @Override
    public String toString()
    {
        // The name after the prefix must be an alias key in CryptoConfig for the name to map back
        // ("SHA256").
        return "System.Security.Cryptography." + name;
    }
}
