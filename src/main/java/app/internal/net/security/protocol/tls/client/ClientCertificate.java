/*
 * Writes the client's certificate chain into a handshake message. getCertificateChain picks the
 * certificate lazily. It asks the connection owner to match the configured certificate list
 * against the peer's first certificate and the target host, then records the result, which may be
 * null, in the security parameters. When a certificate is found, the chain is written as
 * length-prefixed entries inside an outer three-byte length. Otherwise parseBody writes a zero
 * length and handleHandshake writes nothing. send clears the message after sending.
 */
package app.internal.net.security.protocol.tls.client;

import lib.core.internal.runtime.security.impl.protocol.ConnectionState;
import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import lib.core.internal.runtime.security.impl.protocol.DataStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;

public class ClientCertificate extends HandshakeMessage {
    /**
     * Makes the lookup and the setClientCertificate side effect run only once per instance, even
     * when the result is null.
     */
    private boolean resolved;
    private CertificateInfo certificateChain;

    public ClientCertificate(TlsProtocolBase context) {
        super(context, (byte) 11);
    }

    private void sendCertificateChain() {
        DataStream messageBody = new DataStream();
        CertificateInfo cert = getCertificateChain();
        // Follows issuers until a self-signed certificate is written or no issuer is found
        chain:
        while (cert != null) {
            byte[] data = cert.getEncoded();
            // Each entry is its encoded bytes preceded by a three-byte length, so a 900-byte
            // certificate adds 903 bytes to the body.
            messageBody.writeInt24(data.length);
            messageBody.writeBytes(data);
            if (!StringUtils2.equalsSafe(cert.getSubject(), cert.getIssuer())) {
                for (CertificateInfo issuer : (Iterable<CertificateInfo>) getContext().getSecurityParameters().getCertificateList()) {
                    if (StringUtils2.equalsSafe(issuer.getSubject(), cert.getIssuer())) {
                        cert = issuer;
                        continue chain;
                    }
                }
            }
            // Reached only when the current certificate is self-signed or no listed certificate's
            // subject matches its issuer, because a match jumps back to the loop head first.
            cert = null;
        }
        // The outer length counts every entry together with its own three-byte prefix.
        writeInt24(Conversions.toInt(messageBody.getLength(), 11));
        writeBytes(messageBody.getBytes());
    }

    @Override
    protected final void parseBody() {
        if (getCertificateChain() != null) {
            sendCertificateChain();
        } else {
            writeInt24(0);
        }
    }

    @Override
    public void send() {
        super.send();
        clear();
    }

    public CertificateInfo getCertificateChain() {
        if (!this.resolved) {
            ConnectionState context = (ConnectionState) getContext();
            // A null or empty list skips the lookup, so certificateChain stays null and no
            // certificate is sent. The lookup itself reads the peer's first certificate, so at
            // least one must be present.
            if (context.getSecurityParameters().getCertificateList() != null && context.getSecurityParameters().getCertificateList().size() > 0) {
                this.certificateChain = context.getOwner().findCertificate(getContext().getSecurityParameters().getCertificateList(), new CertificateInfo(getContext().getPeerCertificates().getCertificates().get(0).getEncoded()), getContext().getSecurityParameters().getTargetHost(), null);
            }
            context.getSecurityParameters().setClientCertificate(this.certificateChain);
            this.resolved = true;
        }
        return this.certificateChain;
    }

    @Override
    protected final void handleHandshake() {
        if (getCertificateChain() != null) {
            sendCertificateChain();
        }
    }
}
