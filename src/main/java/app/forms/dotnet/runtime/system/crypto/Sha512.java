/*
 * Base for SHA-512 implementations that fixes the hash size at 512 bits. create resolves the
 * standard .NET name through CryptoConfig and casts the result to Sha512.
 */
package app.forms.dotnet.runtime.system.crypto;

public abstract class Sha512 extends HashAlgorithm
{

    //
    // Constructors
    //

    protected Sha512()
    {
        hashSize = 512;
    }

    //
    // Public Methods
    //

    public static Sha512 create()
    {
        return createSha512ByName("System.Security.Cryptography.SHA512");
    }

    
    public static Sha512 createSha512ByName(String algName)
    {
        return (Sha512) CryptoConfig.createFromName(algName);
    }
}
