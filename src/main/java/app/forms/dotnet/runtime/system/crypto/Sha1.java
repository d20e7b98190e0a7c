package app.forms.dotnet.runtime.system.crypto;

/**
 * Concrete instances come from CryptoConfig; the digest is 160 bits.
 */
public abstract class Sha1 extends HashAlgorithm
{

    //
    // Constructors
    //

    protected Sha1()
    {
        hashSize = 160;
    }

    //
    // Public Methods
    //

    public static HashAlgorithm create()
    {
        return createSha1ByName("System.Security.Cryptography.SHA1");
    }

    public static HashAlgorithm createSha1ByName(String algName)
    {
        // SHA-1 is made by MessageDigestHash, which is a HashAlgorithm but no Sha1; the cast fails
        // if the name maps to another type.
        return (HashAlgorithm) CryptoConfig.createFromName(algName);
    }
}
