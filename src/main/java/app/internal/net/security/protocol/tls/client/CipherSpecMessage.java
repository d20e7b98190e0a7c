/*
 * Encrypts a secret taken from the record layer's write state with an RSA key and writes it as the
 * message body. parseBody writes it after a two-byte length and handleHandshake writes it bare.
 * Both then pass the plain secret back to the write state, reset that state, and reset the key.
 */
package app.internal.net.security.protocol.tls.client;

import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.RsaEncryptTransform;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.platform.lib.core.security.DerBitStringReader;

public class CipherSpecMessage extends HandshakeMessage {
    public CipherSpecMessage(TlsProtocolBase context) {
        super(context, (byte) 16);
    }

    @Override
    protected final void parseBody() {
        sendEncrypted(true);
    }

    public void sendEncrypted(boolean lengthPrefix) {
        byte[] usableMasterSecret = getContext().getRecordLayer().getWriteState().buildHeader();
        RSA algorithm;
        // ServerKeyExchange.send sets this flag and stores the server parameters copied here, so
        // that path encrypts with those parameters imported into a fresh DerBitStringReader
        // instead of the peer's public key.
        if (getContext().getPeerCertificates().isExchangeSigned()) {
            algorithm = new DerBitStringReader();
            algorithm.importParameters(getContext().getPeerCertificates().getServerParams().copy());
        } else {
            algorithm = getContext().getPeerCertificates().getPeerPublicKey();
        }
        // The same plain bytes are passed to processBlock only after the ciphertext has been
        // written.
        byte[] encryptedMasterSecret = new RsaEncryptTransform(algorithm).encrypt(usableMasterSecret);
        if (lengthPrefix) {
            writeShort(Conversions.toShort(encryptedMasterSecret.length, 9));
        }
        writeBytes(encryptedMasterSecret);
        getContext().getRecordLayer().getWriteState().processBlock(usableMasterSecret);
        getContext().getRecordLayer().getWriteState().reset();
        algorithm.reset();
    }

    @Override
    protected final void handleHandshake() {
        sendEncrypted(false);
    }
}
