/*
 * Checks an RSA PKCS#1 signature over a hash the caller has already computed. The key arrives
 * through the constructor or setKey and must be an RSA. setHashName must run before
 * verifySignature, which otherwise throws. Each check creates the named hash algorithm afresh and
 * passes it to RsaPkcs1.verify with the key, hash and signature.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicDefaultException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.platform.lib.core.security.RsaPkcs1;

public class RsaSignatureVerifier extends SignatureVerifier
{

    //
    // Private Instance Variables
    //

    private RSA key;
    private String hashName;

    //
    // Constructors
    //

    public RsaSignatureVerifier(AsymmetricAlgorithm key)
    {
        setKey(key);
    }

    //
    // Public Methods
    //

    public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature)
    {
        if (key == null)
            throw new CryptographicDefaultException(StringUtils2.getText("No public key available."));
        if (hashName == null)
            throw new CryptographicDefaultException(StringUtils2.getText("Missing hash algorithm."));
        if (rgbHash == null)
            throw new ArgumentNullException("rgbHash");
        if (rgbSignature == null)
            throw new ArgumentNullException("rgbSignature");

        // The stored name is resolved through CryptoConfig only here, not when setHashName stores
        // it.
        return RsaPkcs1.verify(key, HashAlgorithm.createByName(hashName), rgbHash, rgbSignature);
    }

    public void setKey(AsymmetricAlgorithm key)
    {
        if (key == null)
            throw new ArgumentNullException("key");
        // A key that is not an RSA fails this cast with ClassCastException.
        this.key = (RSA)key;
    }

    public void setHashName(String name)
    {
        // The exception reports the parameter as strName.
        if (name == null)
            throw new ArgumentNullException("strName");
        hashName = name;
    }
}
