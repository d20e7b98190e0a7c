package app.forms.dotnet.runtime.system.crypto;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

import java.util.Arrays;

/**
 * The port's KeyedHashAlgorithm: a hash algorithm whose result depends on a secret key (the base
 * of Hmac). The key cannot change once hashing has started, and it is wiped when the algorithm is
 * disposed.
 */
public abstract class ConvertibleValue extends HashAlgorithm {
    protected byte[] key;

    protected ConvertibleValue() {
    }

    /** A copy of the key, or null when none is set. */
    public byte[] getKey() {
        return this.key == null ? null : this.key.clone();
    }

    public void setKey(byte[] value) {
        if (this.state != 0) {
            throw new CryptographicException("Hash key cannot be changed after the first write to the stream.");
        }
        this.key = value == null ? null : value.clone();
    }

    @Override
    protected void markDisposed(boolean disposing) {
        if (disposing && this.key != null) {
            Arrays.fill(this.key, (byte) 0);
        }
        this.key = null;
        super.markDisposed(disposing);
    }
}
