/*
 * Base for SHA-1 hashes that fixes the hash size at 160 bits.
 */
package app.forms.dotnet.runtime.system.crypto;

public abstract class Sha1Algorithm extends HashAlgorithm
{
    protected Sha1Algorithm()
    {
        this.hashSize = 160;
    }
}
