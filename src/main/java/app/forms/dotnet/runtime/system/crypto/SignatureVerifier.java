package app.forms.dotnet.runtime.system.crypto;

/**
 * Checks a signature over a hash with an asymmetric key, the hash algorithm given by name.
 */
public abstract class SignatureVerifier
{
    protected SignatureVerifier()
    {
    }

    public abstract void setKey(AsymmetricAlgorithm key);

    public abstract void setHashName(String name);

    /**
     * rgbHash is the hash already computed, not the data that was hashed.
     */
    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
