/*
 * Wraps a DSA key pair in a key container and can persist the key in a key-pair entry as an XML
 * string. The constructor fixes the legal key sizes to 512–1024 bits in steps of 64 and builds the
 * container. It then builds the entry: from the given TokenInfo when one is passed, or from
 * defaults when it is not. With a token, a key already stored in the entry is loaded at once;
 * otherwise onKeyGenerated saves the first generated key. Signing checks, parameter import and
 * parameter export all go straight to the container. dispose clears the container once.
 */
package app.forms.dotnet.runtime.system.crypto;

import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

public final class DsaParameters extends DSA {
    private boolean disposed;
    private boolean exportable = true;
    app.forms.core.common.security.crypto.pkcs.impl.DsaKeyPair container;
    /**
     * True only when a TokenInfo reached the constructor. It decides whether onKeyGenerated saves
     * a key and whether dispose deletes the entry.
     */
    boolean hasCredentials;
    app.forms.platform.lib.core.security.KeyPairEntry keyPairEntry;
    /**
     * Set when the entry holds this key, either loaded in the constructor or saved by
     * onKeyGenerated. It blocks any later save from overwriting that key.
     */
    boolean stored;

    /**
     * Uses a 1024-bit key and no token, so the key is never saved to a token-backed entry.
     */
    public DsaParameters() {
        this(1024, null);
    }

    public DsaParameters(int keySize) {
        this(keySize, null);
    }

    public DsaParameters(int keySize, TokenInfo tokenInfo) {
        // 512 to 1024 bits in steps of 64
        legalKeySizes = new KeySizes[1];
        legalKeySizes[0] = new KeySizes(512, 1024, 64);
        setKeySize(keySize);

        container = new app.forms.core.common.security.crypto.pkcs.impl.DsaKeyPair(keySize);
        // The completion adapter lets key pair events reach this provider, such as the key-generated
        // notification that triggers saving.
        container.completion.add(new app.forms.runtime.core.system.security.cryptography.CompletionAdapter(this));

        // A null token makes every later save in onKeyGenerated a no-op.
        hasCredentials = tokenInfo != null;

        if (tokenInfo == null) {
            // The defaults entry is still created, so keyPairEntry is never null after
            // construction.
            TokenInfo defaults = new TokenInfo(13);
            keyPairEntry = new app.forms.platform.lib.core.security.KeyPairEntry(defaults);
        } else {
            keyPairEntry = new app.forms.platform.lib.core.security.KeyPairEntry(tokenInfo);
            keyPairEntry.exists();
            // A key already in the entry replaces the container's key through fromXmlString.
            // Setting stored first means the key-generated notification cannot save over it.
            if (keyPairEntry.getKeyValue() != null) {
                stored = true;
                fromXmlString(keyPairEntry.getKeyValue());
            }
        }
    }

    public DsaParameters(TokenInfo tokenInfo) {
        this(1024, tokenInfo);
    }

    // Stores a newly generated key once, if a token was supplied.
    public static void onKeyGenerated(DsaParameters provider, Object sender,
            app.forms.runtime.core.system.EmptyHolder args) {
        // Runs at most once per provider with a token. Without a token, or after a key has been
        // loaded or saved, nothing happens.
        if (provider.hasCredentials && !provider.stored) {
            // Private parameters go into the XML only when the container holds more than a public
            // key.
            provider.keyPairEntry.setKeyValue(provider.toXmlString(!provider.container.isPublicOnly()));
            provider.keyPairEntry.save();
            provider.stored = true;
        }
    }

    @Override
    public final void importParameters(DsaKeyData keyData) {
        // Replaces the container's key with the given parameters; the stored flag and the entry
        // are left as they are.
        container.initialize(toKeyGenParams(keyData));
    }

    @Override
    protected final void dispose(boolean disposing) {
        if (!disposed) {
            // The entry is deleted only when it is marked stored and no token was supplied.
            if (stored && !hasCredentials) {
                keyPairEntry.delete();
            }

            app.forms.runtime.core.system.security.cryptography.KeyFactoryEngine algorithm = container;
            if (algorithm != null) {
                algorithm.clear();
            }

            // Marks the provider done, so a second dispose clears nothing and deletes nothing.
            disposed = true;
        }
    }

    @Override
    public final boolean verifySignature(byte[] hash, byte[] signature) {
        return container.verifySignature(hash, signature);
    }

    public final boolean isPublicKeyOnly() {
        return container.isPublicOnly();
    }

    @Override
    public final DsaKeyData exportParameters(boolean includePrivateParameters) {
        // Only a private export can throw here; a public-only export always reaches the container.
        if (includePrivateParameters && !exportable) {
            throw new CryptographicException(app.forms.common.runtime.interop.system.core.StringUtils2.getText("Cannot export private key"));
        }

        return toKeyData(container.exportKeyParameters(includePrivateParameters));
    }

    /** The key container's form of the parameters; the arrays are shared, not copied. */
    private static app.forms.runtime.core.system.security.cryptography.KeyGenParams toKeyGenParams(DsaKeyData keyData) {
        app.forms.runtime.core.system.security.cryptography.KeyGenParams params =
                new app.forms.runtime.core.system.security.cryptography.KeyGenParams();
        params.prime = keyData.p;
        params.subgroupOrder = keyData.q;
        params.generator = keyData.g;
        params.publicKey = keyData.y;
        params.cofactor = keyData.j;
        params.privateKey = keyData.x;
        params.seed = keyData.seed;
        params.counter = keyData.pgenCounter;
        return params;
    }

    /** The parameters from the key container's form of them. */
    private static DsaKeyData toKeyData(app.forms.runtime.core.system.security.cryptography.KeyGenParams params) {
        DsaKeyData keyData = new DsaKeyData();
        keyData.p = params.prime;
        keyData.q = params.subgroupOrder;
        keyData.g = params.generator;
        keyData.y = params.publicKey;
        keyData.j = params.cofactor;
        keyData.x = params.privateKey;
        keyData.seed = params.seed;
        keyData.pgenCounter = params.counter;
        return keyData;
    }
}
