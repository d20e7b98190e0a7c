/*
 * Abstract 384-bit hash algorithm whose instances come from CryptoRegistry by name; create asks
 * for the SHA384 entry.
 */
package app.forms.runtime.core.system.security.cryptography;

public abstract class Sha384Digest
extends CipherTransform
{

    protected Sha384Digest()
    {
        // Fixes the reported hash size at 384 bits for every subclass.
        hashSizeValue = 384;
    }

    public static Sha384Digest create()
    {
        return createFromName("System.Security.Cryptography.SHA384");
    }

    public static Sha384Digest createFromName(String algName)
    {
        // A registry result of another type causes a ClassCastException at this cast.
        return (Sha384Digest)CryptoRegistry.createFromName(algName);
    }
}
