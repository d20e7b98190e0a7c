/*
 * Encrypts byte arrays with an RSA key, handing the key, a SecureRandom and the data to
 * RsaPkcs1.padAndEncrypt.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicDefaultException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.platform.lib.core.security.RsaPkcs1;

public class RsaEncryptTransform extends NamedObject
{
    private RSA rsaKey;
    private java.security.SecureRandom random;

    public RsaEncryptTransform(AsymmetricAlgorithm key)
    {
        setKey(key);
    }

    private void setKey(AsymmetricAlgorithm key)
    {
        // A null key throws ArgumentNullException, and a key that is not an RSA fails the cast
        // below with ClassCastException.
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        rsaKey = (RSA)key;
    }

    public byte[] encrypt(byte[] rgbData)
    {
        // Arguments are checked in order: data first, then key.
        if (rgbData == null) {
            throw new ArgumentNullException("rgbData");
        }
        if (rsaKey == null) {
            throw new CryptographicDefaultException(StringUtils2.getText("No RSA key specified"));
        }
        // Created on the first encrypt call and reused for every later one.
        if (random == null) {
            random = new java.security.SecureRandom();
        }
        return RsaPkcs1.padAndEncrypt(rsaKey, random, rgbData);
    }
}
