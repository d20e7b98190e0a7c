/*
 * Reads two length-prefixed parameter values and a signature, and checks the signature against the
 * peer's public key. The constructor hashes the client random followed by the leading body bytes
 * that hold both values and their length fields. It throws a TlsException when verification fails.
 * send marks the peer certificate state as signed and stores a copy of the parameters and the
 * signature, which CipherSpecMessage later imports as its RSA key.
 */
package app.internal.net.security.protocol.tls.client;

import app.internal.net.security.protocol.tls.core.TlsException;
import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import lib.core.internal.runtime.security.impl.protocol.DataStream;
import app.forms.dotnet.runtime.system.crypto.CipherState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import app.internal.net.security.protocol.tls.x509.CombinedHash;

public class ServerKeyExchange extends HandshakeMessage {
    private byte[] signature;
    private CipherState transcriptHash = new CipherState();

    public ServerKeyExchange(TlsProtocolBase context, byte[] body) {
        super(context, (byte) 12, body);
        CombinedHash digest = new CombinedHash();
        // The signed span is both values plus their two two-byte length prefixes, so values of 128
        // and 3 bytes give 135 bytes.
        int length = ((this.transcriptHash.cipherText.length + this.transcriptHash.plainText.length) + 2) + 2;
        DataStream stream = new DataStream();
        stream.writeBytes(getContext().getClientRandom());
        stream.write(getBytes(), 0, length);
        digest.setPayload(stream.getBytes());
        stream.clear();
        if (!digest.verify(getContext().getPeerCertificates().getPeerPublicKey(), this.signature)) {
            throw new TlsException((byte) 50, "Data was not signed with the server certificate.");
        }
    }

    @Override
    protected final void parseBody() {
        this.transcriptHash = new CipherState();
        this.transcriptHash.cipherText = readBytes(readShort());
        this.transcriptHash.plainText = readBytes(readShort());
        this.signature = readBytes(readShort());
    }

    @Override
    public void send() {
        super.send();
        getContext().getPeerCertificates().setExchangeSigned(true);
        getContext().getPeerCertificates().setServerParams(this.transcriptHash.copy());
        getContext().getPeerCertificates().setServerSignature(this.signature);
    }

    @Override
    protected final void handleHandshake() {
        parseBody();
    }
}
