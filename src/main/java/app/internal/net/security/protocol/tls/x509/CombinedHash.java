package app.internal.net.security.protocol.tls.x509;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.Md5;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.Sha1;
import app.forms.platform.lib.core.security.RsaPkcs1;

/**
 * The MD5 and SHA-1 hashes of the same data side by side (36 bytes: MD5 first), as TLS 1.0/1.1
 * signs handshake data with RSA (RFC 2246 7.4.3, 7.4.8): the 36 bytes are signed with PKCS #1
 * block type 1 padding and no DigestInfo around them.
 */
public class CombinedHash extends HashAlgorithm {
    private HashAlgorithm md5 = Md5.create();
    private HashAlgorithm sha1 = Sha1.create();

    public CombinedHash() {
        // 16 bytes of MD5 plus 20 of SHA-1 give 36.
        this.hashSize = this.md5.getHashSize() + this.sha1.getHashSize();
    }

    @Override
    public void initialize() {
        this.md5.initialize();
        this.sha1.initialize();
    }

    @Override
    protected void hashCore(byte[] array, int ibStart, int cbSize) {
        // The output range is the input range itself, so the data is left as it was.
        this.md5.transformBlock(array, ibStart, cbSize, array, ibStart);
        this.sha1.transformBlock(array, ibStart, cbSize, array, ibStart);
    }

    @Override
    protected byte[] finishHash() {
        // An empty final block closes both hashes over everything fed so far.
        this.md5.transformFinal(new byte[0], 0, 0);
        this.sha1.transformFinal(new byte[0], 0, 0);
        byte[] result = new byte[36];
        // MD5 fills bytes 0 to 15 and SHA-1 bytes 16 to 35.
        ArrayCopier.copyArray(ArrayBase.asArray(this.md5.getHash()), 0, ArrayBase.asArray(result), 0, 16);
        ArrayCopier.copyArray(ArrayBase.asArray(this.sha1.getHash()), 0, ArrayBase.asArray(result), 16, 20);
        // The reset lets the same instance hash new data at once.
        initialize();
        return result;
    }

    /** Hashes the whole of data; the hash is then read with getHash, signWith or verify. */
    public void setPayload(byte[] data) {
        computeHash(data);
    }

    /** The RSA signature of the hash computed last, made with the private key of rsa. */
    public byte[] signWith(RSA rsa) {
        // getHash is the hash computed last, so setPayload must come first.
        return RsaPkcs1.sign(rsa, this, getHash());
    }

    /** True when signature is rsa's signature of the hash computed last. */
    public boolean verify(RSA rsa, byte[] signature) {
        return RsaPkcs1.verify(rsa, this, getHash(), signature);
    }
}
