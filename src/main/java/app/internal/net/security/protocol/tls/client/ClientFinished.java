/*
 * Writes verification bytes computed over the whole connection data stream. parseBody hashes the
 * stream with CombinedHash. It then has the current write state derive 12 bytes from the master
 * secret, the label "client finished" and that hash. handleHandshake instead feeds the stream and
 * then a fixed four-byte label through a CombinedHashHmac keyed by the master secret. send clears
 * the message afterwards.
 */
package app.internal.net.security.protocol.tls.client;

import lib.core.internal.runtime.security.impl.protocol.BlockModeCipher;
import lib.core.internal.runtime.security.impl.protocol.CombinedHashHmac;
import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import app.internal.net.security.protocol.tls.x509.CombinedHash;

public class ClientFinished extends HandshakeMessage {
    /**
     * Static and shared by every instance, and appended after the stream data in handleHandshake.
     */
    private static byte[] senderLabel = new byte[]{(byte) 67, (byte) 76, (byte) 78, (byte) 84};

    public ClientFinished(TlsProtocolBase context) {
        super(context, (byte) 20);
    }

    @Override
    protected final void parseBody() {
        HashAlgorithm digest = new CombinedHash();
        byte[] data = getContext().getDataStream().getBytes();
        byte[] copy = digest.computeHashRange(data, 0, data.length);
        writeBytes(getContext().getCurrentRecordLayer().getWriteState().deriveKey(getContext().getMasterSecret(), "client finished", copy, 12));
    }

    @Override
    public void send() {
        super.send();
        clear();
    }

    @Override
    protected final void handleHandshake() {
        HashAlgorithm prf = new CombinedHashHmac(getContext().getMasterSecret());
        byte[] data = getContext().getDataStream().getBytes();
        prf.transformBlock(data, 0, data.length, data, 0);
        prf.transformBlock(senderLabel, 0, senderLabel.length, senderLabel, 0);
        // The empty final block closes the HMAC, so getHash returns the digest of the stream
        // followed by the label.
        prf.transformFinal(BlockModeCipher.emptyBytes, 0, 0);
        writeBytes(prf.getHash());
    }
}
