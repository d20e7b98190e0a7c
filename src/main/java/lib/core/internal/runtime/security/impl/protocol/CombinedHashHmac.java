/*
 * Computes a 36-byte keyed digest by running MD5 and SHA-1 side by side and joining their results,
 * and can sign that digest with RSA. Message bytes go to both digests through hashCore. finishHash
 * then, for each digest, appends the secret and an inner pad and takes that hash. It restarts the
 * digest and hashes the secret, an outer pad and the inner hash. The constructor and finishHash
 * both call initialize, so each message starts from fresh digests and pads.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.Md5;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.Sha1;
import app.internal.net.security.protocol.tls.x509.CombinedHash;
import app.forms.platform.lib.core.security.RsaPkcs1;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicDefaultException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

public class CombinedHashHmac extends HashAlgorithm {
    private boolean dirty;
    private HashAlgorithm md5 = Md5.create();
    private byte[] secret;
    private HashAlgorithm sha1 = Sha1.create();
    private byte[] sslInnerPad;
    private byte[] sslOuterPad;
    private byte[] innerPad;
    private byte[] outerPad;

    public CombinedHashHmac(byte[] key) {
        // The reported size is the sum of both digest lengths, 16 + 20 = 36 bytes.
        this.hashSize = this.md5.getHashSize() + this.sha1.getHashSize();
        this.secret = key;
        initialize();
    }

    @Override
    protected final byte[] finishHash() {
        // Marks that hashing has begun; initialize clears it again.
        if (!this.dirty) {
            this.dirty = true;
        }
        // Inner and outer padded passes for MD5, then for SHA-1; results concatenated into 36 bytes
        this.md5.transformBlock(this.secret, 0, this.secret.length, this.secret, 0);
        this.md5.transformFinal(this.innerPad, 0, this.innerPad.length);
        byte[] tmpHash = this.md5.getHash();
        // Restarting MD5 drops the inner-pass state so the outer pass hashes secret, outer pad and
        // inner hash from scratch.
        this.md5.initialize();
        this.md5.transformBlock(this.secret, 0, this.secret.length, this.secret, 0);
        this.md5.transformBlock(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
        this.md5.transformFinal(tmpHash, 0, tmpHash.length);
        this.sha1.transformBlock(this.secret, 0, this.secret.length, this.secret, 0);
        this.sha1.transformFinal(this.sslInnerPad, 0, this.sslInnerPad.length);
        tmpHash = this.sha1.getHash();
        this.sha1.initialize();
        this.sha1.transformBlock(this.secret, 0, this.secret.length, this.secret, 0);
        this.sha1.transformBlock(this.sslOuterPad, 0, this.sslOuterPad.length, this.sslOuterPad, 0);
        this.sha1.transformFinal(tmpHash, 0, tmpHash.length);
        initialize();
        // The first 16 bytes take the MD5 result and bytes 16 to 35 take the SHA-1 result.
        byte[] result = new byte[36];
        ArrayCopier.copyArray(ArrayBase.asArray(this.md5.getHash()), 0, ArrayBase.asArray(result), 0, 16);
        ArrayCopier.copyArray(ArrayBase.asArray(this.sha1.getHash()), 0, ArrayBase.asArray(result), 16, 20);
        return result;
    }

    @Override
    protected final void hashCore(byte[] rgb, int start, int length) {
        if (!this.dirty) {
            this.dirty = true;
        }
        this.md5.transformBlock(rgb, start, length, rgb, start);
        this.sha1.transformBlock(rgb, start, length, rgb, start);
    }

    @Override
    public void initialize() {
        this.md5.initialize();
        this.sha1.initialize();
        // MD5 uses 48-byte pads and SHA-1 uses 40-byte pads, filled with 54 (0x36) for the inner
        // pass and 92 (0x5C) for the outer pass.
        this.innerPad = new byte[48];
        this.outerPad = new byte[48];
        for (int i = 0; i < 48; i++) {
            this.innerPad[i] = (byte) 54;
            this.outerPad[i] = (byte) 92;
        }
        this.sslInnerPad = new byte[40];
        this.sslOuterPad = new byte[40];
        for (int i = 0; i < 40; i++) {
            this.sslInnerPad[i] = (byte) 54;
            this.sslOuterPad[i] = (byte) 92;
        }
        this.dirty = false;
    }

    public byte[] calculateCombinedHash(RSA pRsa) {
        // A null key fails fast with a CryptographicDefaultException before anything is signed.
        if (pRsa == null) {
            throw new CryptographicDefaultException("missing key");
        }
        return RsaPkcs1.sign(pRsa, new CombinedHash(), getHash());
    }
}
