/*
 * RSA engine that hands encryption, decryption and parameter import and export to a VisitorBase
 * signer, and can keep its key as XML in a KeySetHolder. Every constructor goes through init. init
 * sizes the signer and registers ensureBlinded as a signer callback. It then opens either a
 * default holder or the holder for the supplied settings, loading any key already stored there.
 * The flags hasParams, initialized and closed govern when the key is written, released and
 * cleared, and clearKeyMaterial uses closed so that it acts once.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.util.base.StringIndex;
import lib.internal.core.dotnet.system.impl.security.crypto.providers.KeySetHolder;
import app.forms.core.common.security.crypto.pkcs.impl.VisitorBase;
import java.security.PrivateKey;

public final class BlindedRsaEngine extends RsaAlgorithm
{

    // Stores the current key in the supplied key set the first time it is needed.
    final void ensureBlinded()
    {
        // Acts only when settings were supplied or setPrivateKey was called, and no key has been
        // stored or loaded yet; setting initialized makes later calls do nothing.
        if(hasParams && !initialized)
        {
            engine.store(toXmlString(signer.hasPrivate()));
            engine.finish();
            initialized = true;
        }
    }

    private void init(int keySize, ProviderSettings params)
    {
        legalKeySizes = (new DivideByZeroException[] {
            new DivideByZeroException(384, 16384, 8)
        });
        setKeySize(keySize);
        // signer is still null at this point, so getKeySize returns keySizeValue for the new
        // signer.
        signer = new VisitorBase(getKeySize());
        // Told when the signer generates a key pair: the new key is then stored.
        signer.colorSpace.add((Runnable) this::ensureBlinded);
        // Recorded before params is replaced by the default below, so it reflects the caller's
        // argument.
        hasParams = params != null;
        if(params == null)
        {
            params = new ProviderSettings(1);
            engine = new KeySetHolder(params);
        } else
        {
            engine = new KeySetHolder(params);
            boolean bool = engine.exists();
            // With flag value 8 set, a keyset that does not exist throws.
            if((params.flags() & 8) != 0 && !bool)
                throw new CryptoException2("Keyset does not exist");
            if(engine.getKey() != null)
            {
                // Set before loading, so that a callback into ensureBlinded while fromXmlString
                // runs does not write the key back.
                initialized = true;
                fromXmlString(engine.getKey());
            }
        }
    }

    public final void setPrivateKey(PrivateKey key)
    {
        hasParams = true;
        privateKey = key;
    }

    @Override
    public final int getKeySize()
    {
        if(signer == null)
            return keySizeValue;
        else
            return signer.getKeySize();
    }

    @Override
    public final byte[] encrypt(byte input[])
    {
        return signer.encrypt(input);
    }

    @Override
    protected final void clearKeyMaterial(boolean disposing)
    {
        if(!closed)
        {
            // The holder is released only when a key was stored or loaded and the caller supplied
            // no settings.
            if(initialized && !hasParams)
                engine.release();
            if(signer != null)
                signer.clear();
            closed = true;
        }
    }

    @Override
    public final void importParameters(RsaKeyParameters parameters)
    {
        signer.importParameters(parameters);
    }

    @Override
    public final RsaKeyParameters exportParameters(boolean includePrivate)
    {
        if(includePrivate && !exportable)
            throw new CryptoException2("cannot export private key");
        else
            return signer.exportParameters(includePrivate);
    }

    @Override
    public final byte[] decrypt(byte rgb[])
    {
        if(!signer.hasCrt())
            throw new CryptoException2("Incomplete private key - missing CRT.");
        else
            return signer.decrypt(rgb);
    }

    public final boolean hasPublicOnly()
    {
        // A key set through setPrivateKey also counts as private.
        return !signer.hasPrivate() && privateKey == null;
    }

    public BlindedRsaEngine()
    {
        exportable = true;
        init(1024, null);
    }

    public BlindedRsaEngine(int keySize)
    {
        exportable = true;
        init(keySize, null);
    }

    public BlindedRsaEngine(ProviderSettings params)
    {
        exportable = true;
        init(1024, params);
    }

    private static final StringIndex hashOids = new StringIndex(
    /* SHA-1  */ "1.3.14.3.2.26",
    /* MD5    */ "1.2.840.113549.2.5",
    /* SHA256 */ "2.16.840.1.101.3.4.2.1",
    /* SHA384 */ "2.16.840.1.101.3.4.2.2",
    /* SHA512 */ "2.16.840.1.101.3.4.2.3");
    private boolean hasParams;
    private KeySetHolder engine;
    private boolean closed;
    private boolean initialized;
    private VisitorBase signer;
    private PrivateKey privateKey;
    private boolean exportable;
}
