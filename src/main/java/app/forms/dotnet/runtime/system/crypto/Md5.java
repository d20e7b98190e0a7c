/*
 * Base for MD5 implementations that fixes the hash size at 128 bits. create resolves the standard
 * .NET name through CryptoConfig and casts the result to Md5.
 */
package app.forms.dotnet.runtime.system.crypto;

public abstract class Md5 extends HashAlgorithm
{

    //
    // Constructors
    //

    protected Md5()
    {
        hashSize = 128;
    }

    //
    // Public Methods
    //

    public static Md5 create()
    {
        return createMd5ByName("System.Security.Cryptography.MD5");
    }

    public static Md5 createMd5ByName(String algName)
    {
        return (Md5)CryptoConfig.createFromName(algName);
    }
}
