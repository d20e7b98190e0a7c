/*
 * Holds the per-connection state a TLS 1.0 or SSL 3.0 client fills in while it handshakes and then
 * reads while it protects records. The protocol flag value fixed at construction picks the version
 * through readContentType and getProtocol. Two SecurityParameters objects work as a pipeline: the
 * handshake keys the negotiating one, and endSwitchingSecurityParameters promotes it to current
 * and starts a fresh negotiating one. reset clears the keys, randoms, sequence numbers, transcript
 * and most server settings so the same object can run another handshake, while the client settings
 * and the server certificate list carry over.
 */
package lib.core.internal.runtime.security.impl.protocol;

import java.security.SecureRandom;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;
import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.RSA;

/**
 * State of one TLS/SSL connection shared by the handshake messages, the record ciphers and the
 * session cache: the security protocol flags, randoms, master secret, write keys and IVs, the
 * record sequence numbers, the handshake transcript, the client settings and the negotiating and
 * current cipher states.
 */
public abstract class TlsProtocolBase {
    /** Protocol flags of TLS 1.0 (0xC0), SSL 3.0 (0x30) and the default choice in the security protocol value. */
    static final int TLS = 0xC0;
    static final int SSL3 = 0x30;
    /**
     * -1073741824 is 0xC0000000, the top two bits of an int; readContentType needs both of them
     * set, just as it needs both bits of TLS.
     */
    static final int DEFAULT = -1073741824;

    /**
     * One generator is shared by every instance and every thread, and it is never reseeded here.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int securityProtocol;
    private byte[] sessionId;
    private byte[] masterSecret;
    private byte[] clientRandom;
    private byte[] serverRandom;
    private byte[] clientWriteKey;
    private byte[] serverWriteKey;
    private byte[] clientIv;
    private byte[] serverIv;
    private long writeSequence;
    private long readSequence;
    /**
     * Created once and only ever cleared by reset, so a stream obtained from getDataStream keeps
     * seeing the current transcript.
     */
    private final DataStream handshakeMessages = new DataStream();
    /**
     * Neither settings object is ever replaced: reset leaves the client settings whole and clears
     * the server settings field by field.
     */
    private final ClientSettings clientSettings = new ClientSettings();
    private final ServerSettings serverSettings = new ServerSettings();
    /**
     * Holds the keys of the handshake in progress until endSwitchingSecurityParameters promotes it
     * to current.
     */
    private SecurityParameters negotiating = new SecurityParameters();
    private SecurityParameters current = new SecurityParameters();

    protected TlsProtocolBase(int securityProtocol) {
        // The value is not checked here; an unsupported one first fails when readContentType or
        // getProtocol is called.
        this.securityProtocol = securityProtocol;
    }

    /**
     * The protocol in use: 0xC0 (TLS 1.0) when the TLS flag or the default (-1073741824) is set,
     * else 0x30 (SSL 3.0) when the SSL 3.0 flag is set; any other value is not supported.
     */
    public int readContentType() {
        // Both checks require every bit of their mask: 0xF0 gives TLS and 0x30 gives SSL 3.0,
        // while 0x40 has only one of the TLS bits and, lacking 0x30 as well, throws.
        if ((securityProtocol & TLS) == TLS || (securityProtocol & DEFAULT) == DEFAULT) {
            return TLS;
        }
        if ((securityProtocol & SSL3) == SSL3) {
            return SSL3;
        }
        throw new UnsupportedOperationException("Unsupported security protocol type");
    }

    /** The protocol version written into records: 0x0301 for TLS 1.0, 0x0300 for SSL 3.0. */
    public short getProtocol() {
        // An unsupported flag value throws here too, through readContentType; 0x0301 splits into
        // major version 3 and minor version 1.
        return readContentType() == TLS ? (short) 0x0301 : (short) 0x0300;
    }

    /** Bytes from a secure random source, e.g. 48 for a premaster secret. */
    public byte[] getSecureRandomBytes(int count) {
        // A count of zero gives an empty array, and a negative count fails with
        // NegativeArraySizeException.
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** Drops keys and handshake state so the object can serve a new handshake. */
    public void reset() {
        sessionId = null;
        masterSecret = null;
        clientRandom = null;
        serverRandom = null;
        clientWriteKey = null;
        serverWriteKey = null;
        clientIv = null;
        serverIv = null;
        // Both counters restart at zero, as the first record under a fresh cipher state is
        // numbered zero.
        writeSequence = 0;
        readSequence = 0;
        handshakeMessages.clear();
        // Only these server fields are cleared; the certificate list set through setCertificates
        // stays in place.
        serverSettings.setPeerPublicKey(null);
        serverSettings.setExchangeSigned(false);
        serverSettings.setServerParams(null);
        serverSettings.setServerSignature(null);
        serverSettings.setCipherSuites(null);
        serverSettings.setProtocolNames(null);
        serverSettings.setExtendedMasterSecret(false);
        // Fresh objects are made instead of clearing the old ones, so a SecurityParameters
        // reference a caller still holds keeps its old values.
        negotiating = new SecurityParameters();
        current = new SecurityParameters();
    }

    /** Moves the negotiated cipher state in use once ChangeCipherSpec has been sent or received. */
    public void endSwitchingSecurityParameters() {
        // The order matters: current must take the negotiated object before negotiating is
        // replaced, or the negotiated keys would be lost. Afterwards getRecordLayer returns an
        // empty state for the next handshake.
        current = negotiating;
        negotiating = new SecurityParameters();
    }

    /** Every handshake message sent or received so far, for Finished and CertificateVerify hashes. */
    public DataStream getDataStream() {
        // Returns the live stream, not a copy, so whatever a caller appends becomes part of the
        // transcript.
        return handshakeMessages;
    }

    /**
     * Despite the name this returns the ClientSettings object itself, which reset never clears.
     */
    public ClientSettings getSecurityParameters() {
        return clientSettings;
    }

    /**
     * Despite the name this returns the ServerSettings object itself; reset clears most of its
     * fields in place instead of replacing it.
     */
    public ServerSettings getPeerCertificates() {
        return serverSettings;
    }

    /** Cipher state being negotiated by the current handshake. */
    public SecurityParameters getRecordLayer() {
        return negotiating;
    }

    /** Cipher state records are protected with now. */
    public SecurityParameters getCurrentRecordLayer() {
        return current;
    }

    /**
     * The setters in this block store the given array reference as is, with no copy, and the
     * getters hand it back the same way, so callers share the bytes.
     */
    public byte[] getSessionId() { return sessionId; }
    public void setSessionId(byte[] value) { sessionId = value; }
    public byte[] getMasterSecret() { return masterSecret; }
    public void setMasterSecret(byte[] value) { masterSecret = value; }
    /**
     * The client random followed by the server random (64 bytes): the seed of the master secret
     * (RFC 2246 8.1), of the export write keys and IVs, and of the signed ServerKeyExchange
     * parameters (7.4.3).
     */
    public byte[] getClientRandom() { return clientRandom; }
    public void setClientRandom(byte[] value) { clientRandom = value; }
    /** The server random followed by the client random: the seed of the key block (RFC 2246 6.3). */
    public byte[] getServerRandom() { return serverRandom; }
    public void setServerRandom(byte[] value) { serverRandom = value; }
    public byte[] getClientWriteKey() { return clientWriteKey; }
    public void setClientWriteKey(byte[] value) { clientWriteKey = value; }
    public byte[] getServerWriteKey() { return serverWriteKey; }
    public void setServerWriteKey(byte[] value) { serverWriteKey = value; }
    public byte[] getClientIv() { return clientIv; }
    public void setClientIv(byte[] value) { clientIv = value; }
    public byte[] getServerIv() { return serverIv; }
    public void setServerIv(byte[] value) { serverIv = value; }

    /** Sequence number of the next record written; advanced by the record layer after each record. */
    public long getWriteSequence() { return writeSequence; }
    /**
     * Any value is accepted, negative ones included; reset sets both counters back to zero.
     */
    public void setWriteSequence(long value) { writeSequence = value; }
    public long getReadSequence() { return readSequence; }
    public void setReadSequence(long value) { readSequence = value; }

    /** What the client offers: its certificates, the host it connects to and the certificate it chose. */
    public static class ClientSettings {
        /**
         * The certificates the client may choose from; the one chosen is held separately in
         * clientCertificate.
         */
        private CertificateList certificateList;
        private String targetHost;
        private CertificateInfo clientCertificate;

        public CertificateList getCertificateList() { return certificateList; }
        public void setCertificateList(CertificateList value) { certificateList = value; }
        public String getTargetHost() { return targetHost; }
        public void setTargetHost(String value) { targetHost = value; }
        public CertificateInfo getClientCertificate() { return clientCertificate; }
        public void setClientCertificate(CertificateInfo value) { clientCertificate = value; }
    }

    /** One cipher state: the cipher suite and the MAC secrets it was keyed with. */
    public static class SecurityParameters {
        /**
         * Exposed through getWriteState and setWriteState despite its field name.
         */
        private BlockModeCipher cipher;
        private byte[] clientMacKey;
        private byte[] serverMacKey;

        public BlockModeCipher getWriteState() { return cipher; }
        public void setWriteState(BlockModeCipher value) { cipher = value; }
        public byte[] getClientMacKey() { return clientMacKey; }
        public void setClientMacKey(byte[] value) { clientMacKey = value; }
        public byte[] getServerMacKey() { return serverMacKey; }
        public void setServerMacKey(byte[] value) { serverMacKey = value; }
    }

    /** What the server sent: its certificates and key, signed key exchange parameters and its certificate request. */
    public static class ServerSettings {
        /**
         * The only server field that reset does not clear.
         */
        private CertificateList certificates;
        private RSA peerPublicKey;
        private boolean exchangeSigned;
        private CipherState serverParams;
        private byte[] serverSignature;
        private int[] cipherSuites;
        private String[] protocolNames;
        /**
         * The flag behind isExtendedMasterSecret; reset sets it back to false together with
         * exchangeSigned.
         */
        private boolean extendedMasterSecret;

        public CertificateList getCertificates() { return certificates; }
        public void setCertificates(CertificateList value) { certificates = value; }
        /** RSA key of the server certificate, used when the server sent no key exchange message. */
        public RSA getPeerPublicKey() { return peerPublicKey; }
        public void setPeerPublicKey(RSA value) { peerPublicKey = value; }
        /** True when the server sent a signed ServerKeyExchange; its RSA parameters then replace the certificate key. */
        public boolean isExchangeSigned() { return exchangeSigned; }
        public void setExchangeSigned(boolean value) { exchangeSigned = value; }
        public CipherState getServerParams() { return serverParams; }
        public void setServerParams(CipherState value) { serverParams = value; }
        public byte[] getServerSignature() { return serverSignature; }
        public void setServerSignature(byte[] value) { serverSignature = value; }
        /** Certificate types the server accepts in its certificate request. */
        public int[] getCipherSuites() { return cipherSuites; }
        public void setCipherSuites(int[] value) { cipherSuites = value; }
        /** Distinguished names of the authorities the server accepts. */
        public String[] getProtocolNames() { return protocolNames; }
        public void setProtocolNames(String[] value) { protocolNames = value; }
        /** True once the server asked for a client certificate. */
        public boolean isExtendedMasterSecret() { return extendedMasterSecret; }
        public void setExtendedMasterSecret(boolean value) { extendedMasterSecret = value; }
    }
}
