/*
 * Signs the handshake data held in the connection's data stream with the private key that the
 * connection owner finds for the chosen client certificate and target host. parseBody hashes the
 * stream with CombinedHash, while handleHandshake uses a CombinedHashHmac keyed by the master
 * secret. Unless the key is an RsaPublicKeyImpl, each first signs with the found key directly.
 * When that is skipped or throws CryptoException2, it signs with the key rebuilt by
 * signWithClientKey. The signature is written after a two-byte length, and send clears the message
 * afterwards.
 */
package app.internal.net.security.protocol.tls.client;

import lib.core.internal.runtime.security.impl.protocol.CombinedHashHmac;
import lib.core.internal.runtime.security.impl.protocol.ConnectionState;
import app.internal.net.security.protocol.tls.core.TlsException;
import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.RsaPublicKeyImpl;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.internal.net.security.protocol.tls.x509.CombinedHash;
import app.forms.platform.lib.core.security.DerBitStringReader;

public class ClientCertificateVerify extends HandshakeMessage {
    public ClientCertificateVerify(TlsProtocolBase context) {
        super(context, (byte) 15);
    }

    // Rebuilds the key from the first two ASN.1 integers of the first certificate, dropping a leading zero byte.
    private RSA signWithClientKey(RSA key) {
        CipherState cipher = new CipherState();
        // Copies the key's exported state. Only cipherText and plainText are replaced below; the
        // other six fields are carried over from this copy.
        CipherState state = key.exportParameters(true).copy();
        DerValue cert = new DerValue(getContext().getSecurityParameters().getCertificateList().get(0).getPublicKey());
        DerValue r = cert.getChild(0);
        // A missing first child or a tag other than the integer tag returns null, which the
        // callers pass straight on to signing.
        if (r == null || Conversions.toInt(Byte.valueOf(r.getTag()), 6) != 2) {
            return null;
        }
        DerValue s = cert.getChild(1);
        if (Conversions.toInt(Byte.valueOf(s.getTag()), 6) != 2) {
            return null;
        }
        byte[] re = r.getData();
        // DER adds a leading zero byte when an integer's high bit is set. Dropping it turns, for
        // example, a 129-byte value into 128 bytes.
        if (Conversions.toInt(Byte.valueOf(re[0]), 6) == 0) {
            int length = re.length - 1;
            byte[] trimmed = new byte[length];
            ArrayCopier.copyArray(ArrayBase.asArray(re), 1, ArrayBase.asArray(trimmed), 0, length);
            re = trimmed;
        }
        cipher.cipherText = re;
        cipher.plainText = s.getData();
        cipher.feedback = state.feedback;
        cipher.salt = state.salt;
        cipher.encryptKeys = state.encryptKeys;
        cipher.decryptKeys = state.decryptKeys;
        cipher.key = state.key;
        cipher.iv = state.iv;

        // The size given is the trimmed first value's byte length times eight, so 128 bytes gives
        // 1024.
        DerBitStringReader result = new DerBitStringReader(cipher.cipherText.length << 3);
        result.importParameters(cipher.copy());
        return result;
    }

    @Override
    protected final void parseBody() {
        ConnectionState context = (ConnectionState) getContext();
        AsymmetricAlgorithm privateKey = context.getOwner().findPrivateKey(context.getSecurityParameters().getClientCertificate(), context.getSecurityParameters().getTargetHost());
        // Without a private key nothing can be signed, so the handshake is aborted here.
        if (privateKey == null) {
            throw new TlsException((byte) 90, "Client certificate Private Key unavailable.");
        }
        CombinedHash digest = new CombinedHash();
        // Only the bytes from offset 0 up to the stream's reported length are hashed.
        digest.computeHashRange(context.getDataStream().getBytes(), 0, Conversions.toInt(context.getDataStream().getLength(), 11));
        byte[] entropy = null;
        if (!Conversions.isInstance(privateKey, RsaPublicKeyImpl.class)) {
            try {
                entropy = digest.signWith((RSA) privateKey);
            } catch (CryptoException2 e) {
            }
        }
        // Covers both the RsaPublicKeyImpl case and a swallowed signing failure. An error on this
        // second attempt propagates to the caller.
        if (entropy == null) {
            entropy = digest.signWith(signWithClientKey((RSA) privateKey));
        }
        writeShort(Conversions.toShort(entropy.length, 9));
        write(entropy, 0, entropy.length);
    }

    @Override
    public void send() {
        super.send();
        clear();
    }

    @Override
    protected final void handleHandshake() {
        ConnectionState context = (ConnectionState) getContext();
        AsymmetricAlgorithm privateKey = context.getOwner().findPrivateKey(context.getSecurityParameters().getClientCertificate(), context.getSecurityParameters().getTargetHost());
        if (privateKey == null) {
            throw new TlsException((byte) 90, "Client certificate Private Key unavailable.");
        }
        // Unlike parseBody, the stream is run through an HMAC keyed by the master secret rather
        // than a plain hash.
        CombinedHashHmac prf = new CombinedHashHmac(context.getMasterSecret());
        prf.transformFinal(context.getDataStream().getBytes(), 0, Conversions.toInt(context.getDataStream().getLength(), 11));
        byte[] entropy = null;
        if (!Conversions.isInstance(privateKey, RsaPublicKeyImpl.class)) {
            try {
                entropy = prf.calculateCombinedHash((RSA) privateKey);
            } catch (CryptoException2 e) {
            }
        }
        if (entropy == null) {
            entropy = prf.calculateCombinedHash(signWithClientKey((RSA) privateKey));
        }
        writeShort(Conversions.toShort(entropy.length, 9));
        write(entropy, 0, entropy.length);
    }
}
