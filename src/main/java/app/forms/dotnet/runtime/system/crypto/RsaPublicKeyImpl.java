package app.forms.dotnet.runtime.system.crypto;

import app.forms.platform.lib.core.security.DerBitStringReader;

/**
 * RSA provider whose key lives in the managed RSA (DerBitStringReader); the key is imported, or
 * made on first use with the key size given. When a token is supplied, a made key is saved to (and
 * an existing one loaded from) its key pair entry. Parameters travel in a CipherState: cipherText
 * is the modulus, plainText the public exponent, feedback D, key P, iv Q, salt DP, encryptKeys DQ
 * and decryptKeys InverseQ.
 */
public class RsaPublicKeyImpl extends RSA {
    private final DerBitStringReader rsa;
    private boolean keyKnown;
    private boolean disposed;
    private final boolean hasCredentials;
    private boolean stored;
    private final app.forms.platform.lib.core.security.KeyPairEntry keyPairEntry;

    public RsaPublicKeyImpl() {
        this(1024, null);
    }

    public RsaPublicKeyImpl(int keySize) {
        this(keySize, null);
    }

    public RsaPublicKeyImpl(TokenInfo tokenInfo) {
        this(1024, tokenInfo);
    }

    /** Key sizes 384..16384 bits in steps of 8. */
    public RsaPublicKeyImpl(int keySize, TokenInfo tokenInfo) {
        // Set before setKeySize, so the legal sizes are in place when the size is set.
        legalKeySizes = new KeySizes[] { new KeySizes(384, 16384, 8) };
        setKeySize(keySize);
        rsa = new DerBitStringReader(keySize);
        hasCredentials = tokenInfo != null;
        keyPairEntry = new app.forms.platform.lib.core.security.KeyPairEntry(tokenInfo != null ? tokenInfo : new TokenInfo(1));
        if (hasCredentials) {
            keyPairEntry.exists();
            if (keyPairEntry.getKeyValue() != null) {
                stored = true;
                fromXmlString(keyPairEntry.getKeyValue());
            }
        }
    }

    /** True when only the public part (modulus and exponent) is known. */
    public final boolean isValid() {
        ensureKey();
        return rsa.isNull();
    }

    /** Makes the key when none was imported, and saves a made key once when a token was given. */
    private void ensureKey() {
        // Checked before keyKnown, so any use after dispose throws, even with a known key.
        if (disposed) {
            throw new vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException("The key has been disposed.");
        }
        if (keyKnown) {
            return;
        }
        // The exported parameters are not used; the call makes the key when none is there yet.
        rsa.exportParameters(false);
        // Set before toXmlString runs, so any call back into ensureKey from there returns at once.
        keyKnown = true;
        if (hasCredentials && !stored) {
            keyPairEntry.setKeyValue(toXmlString(true));
            keyPairEntry.save();
            stored = true;
        }
    }

    @Override
    public void importParameters(CipherState parameters) {
        rsa.importParameters(parameters);
        // The key size follows the imported key and may differ from the size given at
        // construction.
        keySize = rsa.getKeySize();
        // An imported key is never saved to the token: ensureKey returns at keyKnown before the
        // save.
        keyKnown = true;
    }

    @Override
    public CipherState exportParameters(boolean includePrivateParameters) {
        ensureKey();
        return rsa.exportParameters(includePrivateParameters);
    }

    /** Raw RSA with the public exponent: rgb^e mod n, as many bytes as the modulus. */
    @Override
    public byte[] encrypt(byte[] rgb) {
        ensureKey();
        return rsa.encrypt(rgb);
    }

    /** Raw RSA with the private key, through the CRT when P, Q, DP, DQ and InverseQ are known. */
    @Override
    public byte[] decrypt(byte[] rgb) {
        ensureKey();
        return rsa.decrypt(rgb);
    }

    @Override
    protected void dispose(boolean disposing) {
        // Dispose works once; later calls do nothing.
        if (!disposed) {
            // A key saved without a token of the caller's is not kept.
            if (stored && !hasCredentials) {
                keyPairEntry.delete();
            }
            rsa.dispose();
            disposed = true;
        }
    }
}
