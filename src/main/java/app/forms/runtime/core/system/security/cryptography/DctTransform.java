package app.forms.runtime.core.system.security.cryptography;

/**
 * Base of the signature checkers: a key and a hash algorithm name are set first, then a
 * signature is checked against a hash made with that algorithm.
 */
public abstract class DctTransform {

    public abstract void setKey(KeyedAlgorithm key);

    public abstract void setHashAlgorithm(String strName);

    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
