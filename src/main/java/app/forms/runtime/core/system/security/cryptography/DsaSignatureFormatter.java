/*
 * Holds a key for DSA signature checks. setKey casts the given KeyedAlgorithm to KeyFactoryEngine,
 * and verifySignature hands the hash and signature to that key. setHashAlgorithm only validates a
 * name and stores nothing.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentNullException;

public class DsaSignatureFormatter extends DctTransform {
    private KeyFactoryEngine key;

    public DsaSignatureFormatter(KeyedAlgorithm key) {
        this.setKey(key);
    }

    public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
        // The field is read once into a local, so the null check and the call use the same key.
        KeyFactoryEngine keyLocal = this.key;
        if (keyLocal == null) {
            throw new CryptoException2(StringUtils2.getText("missing key"));
        } else {
            return keyLocal.verifySignature(rgbHash, rgbSignature);
        }
    }

    public void setHashAlgorithm(String strName) {
        if (strName == null) {
            throw new ArgumentNullException("strName");
        } else {
            try {
                // Only a ClassCastException from validation becomes the "requires SHA1" error;
                // other exceptions pass through unchanged.
                // The name must give a SHA-1 algorithm: any other one fails this cast.
                Sha1Transform sha1 = (Sha1Transform) CryptoRegistry.createFromName(strName);
            } catch (ClassCastException e) {
                throw new CryptoException2(StringUtils2.getText("DSA requires SHA1"));
            }
        }
    }

    public void setKey(KeyedAlgorithm key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        } else {
            // A KeyedAlgorithm that is not a KeyFactoryEngine fails here with ClassCastException,
            // after the null check has passed.
            this.key = (KeyFactoryEngine)key;
        }
    }
}
