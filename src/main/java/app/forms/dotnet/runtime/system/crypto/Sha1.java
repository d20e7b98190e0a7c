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

    public static Sha1 create()
    {
        return createByName4("System.Security.Cryptography.SHA1");
    }

    public static Sha1 createByName4(String algName)
    {
        // The cast fails if the name maps to another type.
        return (Sha1) CryptoConfig.createFromName(algName);
    }
}
