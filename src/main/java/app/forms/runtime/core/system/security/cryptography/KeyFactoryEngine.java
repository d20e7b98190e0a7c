package app.forms.runtime.core.system.security.cryptography;


/** The DSA algorithm: key parameters in and out, and signature checks over a hash. */
public abstract class KeyFactoryEngine extends KeyedAlgorithm {

    protected KeyFactoryEngine() {
    }

    /** A new DSA key pair of 1024 bits, made when first used. */
    public static KeyFactoryEngine getInstance() {
        // Every call returns a new instance; none is shared.
        return new app.forms.core.common.security.crypto.pkcs.impl.DsaKeyPair(1024);
    }

    public abstract void initialize(KeyGenParams parameters);

    public abstract KeyGenParams exportKeyParameters(boolean includePrivate);

    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
