package app.forms.dotnet.runtime.system.crypto;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

import java.util.Arrays;

/**
 * The port's KeyedHashAlgorithm: a hash algorithm whose result depends on a secret key (the base
 * of Hmac). The key cannot change once hashing has started, and it is wiped when the algorithm is
 * disposed.
 */
public abstract class ConvertibleValue extends HashAlgorithm {
    protected byte[] keyValue;

    protected ConvertibleValue() {
    }

    /** A copy of the key, or null when none is set. */
    public byte[] getKey() {
        return this.keyValue == null ? null : this.keyValue.clone();
    }

    public void setKey(byte[] value) {
        if (this.state != 0) {
            throw new CryptographicException("Hash key cannot be changed after the first write to the stream.");
        }
        this.keyValue = value == null ? null : value.clone();
    }

    @Override
    protected void markDisposed(boolean disposing) {
        if (disposing && this.keyValue != null) {
            Arrays.fill(this.keyValue, (byte) 0);
        }
        this.keyValue = null;
        super.markDisposed(disposing);
    }
}
