/*
 * Reads a count-prefixed list of one-byte cipher suite values and an optional DER-encoded list of
 * protocol names. send stores both in the peer certificate state and sets the
 * extended-master-secret flag. handleHandshake simply parses the body again.
 */
package app.internal.net.security.protocol.tls.client;

import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

public class SessionParameters extends HandshakeMessage {
    private int[] cipherSuites;
    private String[] protocolNames;

    public SessionParameters(TlsProtocolBase context, byte[] data) {
        super(context, (byte) 13, data);
    }

    @Override
    protected final void parseBody() {
        // Both the count and each entry take one byte, so a count of 3 consumes 4 bytes.
        int cipherCount = readByte();
        this.cipherSuites = new int[cipherCount];
        for (int i = 0; i < cipherCount; i++) {
            this.cipherSuites[i] = readByte();
        }
        int alpnLength = readShort();
        // A zero length leaves protocolNames null, and send stores that null as-is.
        if (alpnLength != 0) {
            DerValue str = new DerValue(readBytes(alpnLength));
            this.protocolNames = new String[str.size()];
            for (int l = 0; l < str.size(); l++) {
                DerValue primitive2 = new DerValue(str.getChild(l).getData());
                // Each child's data is parsed again as DER, and its second child is decoded as
                // UTF-8 to give the name.
                this.protocolNames[l] = Encoding.getUtf8Encoding().getString(primitive2.getChild(1).getData());
            }
        }
    }

    @Override
    public void send() {
        super.send();
        getContext().getPeerCertificates().setCipherSuites(this.cipherSuites);
        getContext().getPeerCertificates().setProtocolNames(this.protocolNames);
        getContext().getPeerCertificates().setExtendedMasterSecret(true);
    }

    @Override
    protected final void handleHandshake() {
        parseBody();
    }
}
